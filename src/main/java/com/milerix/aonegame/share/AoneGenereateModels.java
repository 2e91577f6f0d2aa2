package com.milerix.aonegame.share;

import android.content.Context;

import com.milerix.aonegame.model.AoneShareDialogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the share dialog, one per share sdk.
 */
public class AoneGenereateModels {
    public static List<AoneShareDialogModel> getModels(Context ctx) {
        return new ArrayList<AoneShareDialogModel>();
    }
}
