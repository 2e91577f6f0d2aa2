package com.milerix.aonegame.model;

/**
 * 分享对话框中的一项
 */
public class AoneShareDialogModel {
}
