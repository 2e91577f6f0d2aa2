/*
 * Shows a payment screen for a single product, builds the price and the pay-type choices, then
 * passes the chosen pay type to a plugin and turns the plugin's result into game pay callbacks.
 * Unless AoneProductManager.displayLocalpay() is true, onCreate first commits the order to the
 * server. A successful commit posts to mHandler, which builds the views and listeners on the
 * handler's thread. Picking a radio button sets aggregatePayType and the pay infos, and the
 * confirm button then leads to callPaySdk. The plugin reports back through onResult, which ends in
 * onPaySucceed, onPayFailed or onPayCanceled and usually finishes the activity.
 */
package com.milerix.aonegame.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milerix.aonegame.AoneErrorInfo;
import com.milerix.aonegame.AoneGame;
import com.milerix.aonegame.model.AoneProductInfo;
import com.milerix.aonegame.model.AoneProductManager;
import com.milerix.aonegame.net.AoneRequest;
import com.milerix.aonegame.utils.AoneUiUtils;
import com.milerix.plugin.AoneAonesdkManager;
import com.milerix.plugin.AoneConfigManager;
import com.milerix.plugin.AoneIapResultListener;
import com.milerix.plugin.AoneOnclickListener;
import com.milerix.plugin.AonePluginManager;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AoneIapResultListener so that plugin results arrive in onResult. Most of its state
 * (mProductId, num, mInnerOrder, mPayProductInfo, real_price_str, mPaySdkName) is inherited from
 * AoneBasePayActivity.
 */
public class AoneNationalPayActivity extends AoneBasePayActivity implements View.OnClickListener,AoneIapResultListener
{
    private static final String TAG = AoneNationalPayActivity.class.getSimpleName();
    private ListView mOrderListView;
    private Button mConfirmButton;
    private ImageButton mBackButton;
    private TextView mHintTextView;
    private View mPaytypeTitle;
    private String proName = "";
    /**
     * Holds the product amount as text once initView has run; the initial value is replaced before
     * any price is computed.
     */
    private String price = "0.01";
    private String order = "";
    /**
     * Discount as a whole-number percent string: 100 or more means no discount, and 90 is shown as
     * 9.0 with the discount word.
     */
    private String discount = "90";
    private TextView mProNameTextView;
    private TextView mPriceDiscountTextView;
    private TextView mPriceTextView;
    private TextView mDiscountTextView;
    private View mImageViewDiver;

    private RadioGroup radioGroup;
    private List<Map<String, Object>> mProducts;

    /**
     * Set by setPayData from the chosen radio button key, for example "ceb" or "ipaynow". It stays
     * empty until a choice is made, and the confirm button refuses to start a payment while it is
     * empty.
     */
    private String aggregatePayType = "";
    private String aggregatepayChannel = "";
    private String paytype;
    private boolean isFirst = true;

    // 下单成功后初始化界面
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initView();
            initListener();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "count==" + count);

        // When displayLocalpay() is true nothing is committed here, so mHandler never fires and
        // this class builds no views.
        if(!AoneProductManager.displayLocalpay()){
            System.out.println("AoneConfigManager.getPayWay()=="+AoneConfigManager.getPayWay());
            commitOrderBeforePay(mProductId,sdkName,mCpOrder);
        }
    }

    /**
     * Sends the product, quantity, channel and cp extra to the server before any pay SDK is
     * called. On failure the loading dialog is closed, onPayFailed is called with code 1 and the
     * activity finishes. On success the server order and discount are stored and the views are
     * built.
     */
    protected void commitOrderBeforePay(String productId,String payChannel,String cpExt){
        Log.d(TAG, "commit order before pay");
        AoneUiUtils.showLoading(mContext);
        Log.d(TAG, productId);
        Log.d(TAG, payChannel);
        Log.d(TAG, cpExt);
        AoneRequest.create().payCommitOrder(mContext, productId, num, "", payChannel, cpExt, "", new AoneRequest.RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle bundle) {
                Log.d(TAG, "commitOrderBeforePay receive code:" + retCode);
                if (retCode != 0) {
                    // Only codes 2011 and 1702 show a toast, each with its own string resource.
                    // Every non-zero code reports the same failure text with the code appended,
                    // for example "pay failed:2011".
                    if(retCode == 2011){
                        AoneUiUtils.showLongToast(mContext, mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_generation_charge_hint")));
                        AoneErrorInfo errorInfo = new AoneErrorInfo(1, "pay failed:" + retCode);
                        AoneGame.getPayListener().onPayFailed(errorInfo);
                    } else if(retCode == 1702) {
                        AoneUiUtils.showLongToast(mContext, mContext.getString(AoneUiUtils.getResourceId(mContext, "string", "aone_invalid_argument")));
                        AoneErrorInfo errorInfo = new AoneErrorInfo(1, "pay failed:" + retCode);
                        AoneGame.getPayListener().onPayFailed(errorInfo);
                    } else {
                        AoneErrorInfo errorInfo = new AoneErrorInfo(1, "pay failed:" + retCode);
                        AoneGame.getPayListener().onPayFailed(errorInfo);
                    }
                    AoneUiUtils.dismissLoading(mContext);
                    ((Activity) mContext).finish();
                } else {
                    String order = bundle.getString("order");
                    // Saved for initView, which uses it only when it lies in 1..100 and otherwise
                    // falls back to the product's own discount.
                    payResponseDiscount = bundle.getLong("discount");

                    Log.d(TAG, "order:" + order);
                    Log.d(TAG, "currency:" + bundle.getString("currency"));
                    Log.d(TAG, "price:" + bundle.getDouble("price"));
                    Log.d(TAG, "payResponseDiscount:" + payResponseDiscount);

                    // A null or empty order from the server leaves the mInnerOrder value already
                    // set unchanged.
                    if (order != null && order.length() > 0) {
                        mInnerOrder = order;
                    }

                    mHandler.sendEmptyMessage(0);

                    AoneUiUtils.dismissLoading(mContext);
                }
            }
        });
    }

    /**
     * Needs setPayData to have run, because aggregatePayType picks the path. Most pay types go
     * straight to the plugin with mPayProductInfo. "ceb" first hands the product info to the
     * plugin and then fetches a server signature in cebPay before paying.
     */
    @Override
    protected void callPaySdk(){
        super.callPaySdk();
        if(!aggregatePayType.equals("ceb"))
        {
            AonePluginManager.pay(aggregatePayType,mPayProductInfo);
        }
        else{
            AonePluginManager.setPayProductInfo(aggregatePayType, mPayProductInfo);
            System.out.println("callPaySdk mPayProductInfo:"+mPayProductInfo);

            if(aggregatePayType.equals("ceb"))
            {
                cebPay();
            }

        }
    }

    /**
     * Static, so it can be called without an activity instance. A null order is ignored and leaves
     * fotumoOrder as it was.
     */
    public static void setInnerOrder(String order){
        if(order!=null){
            fotumoOrder = order;
        }
    }

    @Override
    public void onResult(int retcode, String msg) {
        System.out.println("AoneLocalPayActivity===msg=="+msg);
        System.out.println("AoneLocalPayActivity===mCommitAfterPay=="+mCommitAfterPay);
        switch (retcode) {
            case 0:
                if(msg!=null && msg.length()>0){
                    // Removes as many leading characters as "pay success" has and reads the rest
                    // as JSON. For "pay success{...}" that leaves "{...}". A null or empty msg
                    // does nothing, so the activity stays open with no callback.
                    String infos = msg.substring("pay success".length(),msg.length());
                    System.out.println(infos);
                    paySuccessed(infos);
                }
                break;
            case 1:
                AoneProductManager.removeRecord(mContext,mCpOrder);
                AoneErrorInfo errorInfo1 = new AoneErrorInfo(1, "支付失败");
                AoneGame.getPayListener().onPayFailed(errorInfo1);
                finish();
                break;
            case 2:
                // Code 2 with a "jsonData|" part is checked against the server before it is
                // reported. The text after the first '|' must be JSON with an "order" field, which
                // is used to query the pay status. Any other code 2 removes the local record and
                // reports onPayFailed with code 2.
                if(msg.contains("jsonData|"))
                {
                    try {
                        String[] msgList = msg.split("\\|");
                        final String jsonStr = msgList[1];
                        System.out.println("msg-->" + msg);
                        System.out.println(msg.split("\\|")[0]);
                        System.out.println("jsonStr-->" + jsonStr);
                        final JSONObject payData = new JSONObject(jsonStr);
                        final String ipaynowWebOrder = payData.getString("order");

                        AoneRequest.create().queryPaynoStatus(AoneAonesdkManager.getAppId(),ipaynowWebOrder,
                                new AoneRequest.RequestCallback2() {
                                    @Override
                                    public void onResponse(int retCode, Bundle bundle) {
                                        if(retCode==0){
                                            // Only the status "fail" counts as a cancel. Any other
                                            // status string is reported as a success, with the
                                            // JSON taken from the message.
                                            if(bundle.getString("payno_status").equals("fail")){
                                                System.out.println("querypayno status:fail");
                                                AoneGame.getPayListener().onPayCanceled();
                                                finish();
                                            }else{
                                                System.out.println("querypayno status:success");
                                                paySuccessed(jsonStr);  //返回json字符串方式
                                            }
                                        }else{
                                            AoneGame.getPayListener().onPayFailed(new AoneErrorInfo(1, "支付失败"));
                                            finish();
                                        }
                                    }
                                }
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AoneGame.getPayListener().onPayCanceled();
                        finish();
                    }
                }else{
                    AoneProductManager.removeRecord(mContext,mCpOrder);
                    AoneErrorInfo errorInfo = new AoneErrorInfo(2, "支付取消");
                    AoneGame.getPayListener().onPayFailed(errorInfo);
                    finish();
                }
                break;
            case 5:
                break;
            default:
                AoneProductManager.removeRecord(mContext,mCpOrder);
                AoneErrorInfo errorInfo = new AoneErrorInfo(1, "支付失败");
                AoneGame.getPayListener().onPayFailed(errorInfo);
                finish();
                break;
        }
    }

    /**
     * Copies each key of the success JSON as a string into the Bundle for onPaySucceed. For
     * analytics, "price" is also parsed: "6.00" is stored as the float 6.0 under "price" and as
     * the double 6.0 under "price_double". A price that is not a number throws
     * NumberFormatException, which this catch does not handle.
     */
    private void paySuccessed(String infos) {
        try {
            JSONObject json = new JSONObject(infos);
            Hashtable<String, Object> infos2 = new Hashtable<String, Object>();
            Iterator<String> iterator = json.keys();
            Bundle bundle = new Bundle();
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = json.getString(key);
                if(key.equals("price")){
                    infos2.put(key, Float.parseFloat(value));
                    infos2.put("price_double", Double.parseDouble(value));
                }else{
                    infos2.put(key, value);
                }
                bundle.putString(key, value);
            }
            AoneGame.analytics("purchase", infos2);

            AoneGame.getPayListener().onPaySucceed(bundle);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            // Paid all the same: the caller hears of it without the details.
            AoneGame.getPayListener().onPaySucceed(new Bundle());
            finish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        Log.d("Pay activity", "onActivityResult, requestCode:" + requestCode
                + " , resultCode:" + resultCode);
        // The result goes to the plugin manager before the superclass, so a plugin SDK that
        // started its own activity gets the result first.
        AonePluginManager.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Pay activity", "onActivityResult, mPaySdkName:" + mPaySdkName
                + " , order:" + order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFirst = true;
        System.out.println("localpayactivity---onDestroy");
        // Clears the enabled pay channels held by AonePayManager when this screen is destroyed.
        AonePayManager.setEnabledPayChannels(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bRet = false;

        // A down touch outside the window, allowing for the window touch slop, is consumed here
        // and not passed to the superclass handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            Log.d("AonePayActivity", "on touch outside dialog!!");
            bRet = true;
        } else {
            bRet = super.onTouchEvent(event);
        }

        return bRet;
    }

    /**
     * Touch coordinates are relative to the window. With a slop of 8 px and a decor view 600 px
     * wide, x = -9 or x = 609 counts as outside, while x = -8 counts as inside.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }

    private void initView() {
        System.out.println("mProductId=="+mProductId);
        AoneProductInfo product = AoneProductManager.getProductInfoById(mProductId);
        System.out.println("payResponseDiscount=="+payResponseDiscount);
        // A server discount in 1..100 wins over the product's discount. 0, a negative value or
        // more than 100 falls back to product.discount. That string must parse as a long, or
        // Long.parseLong below throws.
        if(payResponseDiscount>0 && payResponseDiscount<=100){
            discount = payResponseDiscount+"";
        }else{
            discount = product.discount;
        }
        price = product.amount+"";
        proName = product.name;
        System.out.println("initView==product.name:"+product.name);
        System.out.println("initView==toString:"+product.toString());

        // A discount of 100 or more uses the plain layout. Anything lower uses the discount
        // layout, which has the struck price, the divider and the discount label that are looked
        // up only in that case.
        if (Long.parseLong(discount) >= 100) {
            setContentView(AoneUiUtils.getResLayoutId(mContext,"aone_aggregate_main_layout"));
        } else {
            setContentView(AoneUiUtils.getResLayoutId(mContext,"aone_aggregate_main_layout_discount"));
        }

        mConfirmButton = (Button) findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this ,"aone_aggregate_pay_confirm"));
        mBackButton = (ImageButton) findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this ,"aone_aggregate_back"));
        mHintTextView = (TextView) findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this ,"aone_aggregate_paytype_hint"));
        mProNameTextView = (TextView) findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this ,"aone_aggregate_pro_name"));
        mPriceDiscountTextView = (TextView) findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this ,"aone_aggregate_pro_price_discount"));
        mDiscountTextView = (TextView) findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this ,"aone_aggregate_pro_discount"));

        mPaytypeTitle = findViewById(AoneUiUtils.getResId(mContext ,"aone_aggregate_paytype_title"));


        String rmb = getString(AoneUiUtils.getResStringId(AoneNationalPayActivity.this ,"aone_aggregate_rmb"));
        String discount_word = getString(AoneUiUtils.getResStringId(AoneNationalPayActivity.this ,"aone_aggregate_discount"));
        String confirmPay = getString(AoneUiUtils.getResStringId(AoneNationalPayActivity.this ,"aone_aggregate_confirm_pay"));

        // With num 2 the name becomes name + " x 2", and the suffix is shown at 12 dp. With num 1
        // the span covers an empty range and has no effect.
        String proName_prefix = " x "+ num;
        String proName_final = proName;
        if(num>1) {
            proName_final = proName + proName_prefix;
        }
        SpannableString msp = new SpannableString(proName_final);
        msp.setSpan(new AbsoluteSizeSpan(12, true), proName.length(), proName_final.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProNameTextView.setText(msp);

        if(Long.parseLong(discount)<100) {
            mImageViewDiver = findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this ,"aone_price_indiver"));
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mImageViewDiver.getLayoutParams();
            mPriceTextView = (TextView) findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this, "aone_aggregate_pro_price"));
            System.out.println(price);
            mPriceTextView.setText((Double.parseDouble(price) * num) + rmb);
            // Sizes the divider drawn over the original price to the measured text width plus 20
            // px, at 30 px high. For num 2 and price "6" the struck text is "12.0" followed by the
            // rmb string.
            fl.width = (int) mPriceTextView.getPaint().measureText(mPriceTextView.getText().toString()) + 20;
            fl.height = 30;
            mImageViewDiver.setLayoutParams(fl);
        }

        double price_d = Double.parseDouble(price);
        long discount_l = Long.parseLong(discount);

        // Works out the unit price in three steps. Example: price 6, discount 90, num 2 gives
        // 90*6/100 = 5.4, which stays 5.4 at three decimals, then 5.4*2 = 10.8 and "10.8".
        double real_parice_w = (discount_l * price_d) / 100;
        System.out.println("price_f:" + price_d);
        System.out.println("discount_l:" + discount_l);

        BigDecimal bigDecimal = new BigDecimal(real_parice_w);
        double real_parice = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
        System.out.println("real_parice:" + real_parice);

        double final_price = real_parice*num;
        // 只保留小数点后两位，并四舍五入
        BigDecimal bigDecimal2 = new BigDecimal(final_price);
        final_price = bigDecimal2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        // Prevents a payable amount of zero. For example, price 0.01 at discount 10 gives 0.001
        // per unit, which rounds to 0.0 and is raised to 0.01.
        if(final_price<0.01){
            final_price = 0.01;
        }
        real_price_str = String.valueOf(final_price);
        System.out.println("real_price_str:"+real_price_str);
        // This string is used for the price in mPayProductInfo, the on-screen price, the confirm
        // button text and the pay infos, so all of them show the same amount.
        mPayProductInfo.put("price",real_price_str);

        mPriceDiscountTextView.setText(real_price_str + rmb);

        // Converts the percent to the tenths form shown next to the discount word, for example 90
        // becomes 9.0 and 85 becomes 8.5.
        double discount_show = discount_l / 10d;

        if(Long.parseLong(discount)<100) {
            mDiscountTextView.setText(discount_show + discount_word);
        }

        mConfirmButton.setText(confirmPay + real_price_str);


        radioGroup = (RadioGroup)findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this ,"aone_aggregate_radiogroup"));

        // The pay-type buttons must exist in radioGroup before the change listener is attached
        // below.
        initAggregatePayTypeUI();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mHintTextView.setVisibility(View.INVISIBLE);

                String radioButtonIdKey = "";
                String pType = "";
                int radioButtonId = group.getCheckedRadioButtonId();

                // paytype and pType are set only for the two ipaynow buttons. Picking the ceb
                // button sets only the key, so pType stays empty.
                if (radioButtonId == AoneUiUtils.getResId(AoneNationalPayActivity.this ,"radiobutton_aone_aggregate_ipaynow_wechat")) {
                    paytype = "13";
                    pType = "weixinpay";
                    radioButtonIdKey ="radiobutton_aone_aggregate_ipaynow_wechat";
                } else if (radioButtonId == AoneUiUtils.getResId(AoneNationalPayActivity.this ,"radiobutton_aone_aggregate_ipaynow_alipay")) {
                    paytype = "12";
                    pType = "alipay";
                    radioButtonIdKey ="radiobutton_aone_aggregate_ipaynow_alipay";
                } else if (radioButtonId == AoneUiUtils.getResId(AoneNationalPayActivity.this ,"radiobutton_aone_aggregate_ceb_cloudpay")) {
                    radioButtonIdKey ="radiobutton_aone_aggregate_ceb_cloudpay";
                }

                setPayData(radioButtonIdKey);

                Hashtable<String, Object> pInfos = new Hashtable<String,Object>();
                pInfos.put("order", mInnerOrder);
                pInfos.put("currency", "CNY");
                pInfos.put("payType", pType);
                pInfos.put("price",real_price_str);
                pInfos.put("productId", mPayProductInfo.get("id"));
                pInfos.put("productName", mPayProductInfo.get("name"));
                pInfos.put("productNum", mPayProductInfo.get("coin"));

                System.out.println("aggregate=order=="+ mInnerOrder);
                System.out.println("aggregate==pInfos=="+pInfos);
                System.out.println("aggregate==price=="+real_price_str);
                System.out.println("aggregate==id=="+mPayProductInfo.get("id"));
                System.out.println("aggregate==name=="+mPayProductInfo.get("name"));
                System.out.println("aggregate==coin=="+mPayProductInfo.get("coin"));
                setPayInfos(pInfos);
            }
        });
    }

    /**
     * Builds one radio button per plugin icon name, using the layout "radiobutton_" + name, with a
     * dark-gray divider line after each. Every name also needs a drawable, a string and a "_desc"
     * string of the same name. The confirm button is made clickable again here.
     */
    private void initAggregatePayTypeUI(){
        AoneUiUtils.isViewCanClick(mConfirmButton, true);

        List<String> iconNames = AonePluginManager.getPayIconNames();

        // With no pay types the title is hidden, and no choice can be made, so confirming only
        // shows the hint toast.
        if(iconNames.size()<=0){
            mPaytypeTitle.setVisibility(View.GONE);
        }
        System.out.println("iconNames=="+iconNames);
        for(String iconName : iconNames){
            if(iconName.length()>0){
                View radioButtonView = LayoutInflater.from(mContext).inflate(AoneUiUtils.getResLayoutId(mContext,"radiobutton_"+iconName),null);
                radioGroup.addView(radioButtonView,RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);

                View intervelView = LayoutInflater.from(mContext).inflate(AoneUiUtils.getResLayoutId(mContext,"aone_aggregate_line_dark_gray"),null);
                radioGroup.addView(intervelView,RadioGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(AoneUiUtils.getResDimenId(mContext,"aone_aggregate_line_paytype_interval")));

                // 将支付图标缩小为一半尺寸
                int iconId = AoneUiUtils.getResDrawableId(this,iconName);
                Drawable iconDrawable = getResources().getDrawable(iconId);
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth()/2, iconDrawable.getIntrinsicHeight()/2);

                String usePayType = getString(AoneUiUtils.getResStringId(mContext,iconName));
                String payDesc = getString(AoneUiUtils.getResStringId(mContext,iconName+"_desc"));

                String payShowDesc = usePayType+"\n"+payDesc;
                SpannableString paySpan = new SpannableString(payShowDesc);

                // Without the dp flag these sizes are in pixels: the pay type name is shown at 48
                // px and the description at 28 px. The second span starts at length+1 so the
                // newline between the two parts is skipped.
                paySpan.setSpan(new AbsoluteSizeSpan(48), 0, usePayType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                paySpan.setSpan(new AbsoluteSizeSpan(28), usePayType.length()+1, payShowDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Finds the button through its resource id, so the inflated layout must hold a
                // RadioButton with id "radiobutton_" + name. That same id is what setPayData later
                // splits.
                RadioButton payRadioButton = (RadioButton) findViewById(AoneUiUtils.getResId(AoneNationalPayActivity.this,"radiobutton_"+iconName));
                payRadioButton.setText(paySpan);
            }
        }
    }

    private void initListener() {
        mConfirmButton.setOnClickListener(new AoneOnclickListener() {
            @Override
            public Hashtable<String, Object> getPayStartInfos() {
                return AoneNationalPayActivity.this.getPayInfos();
            }

            @Override
            public void onClick(View v) {
                // Disables the button before starting, so repeated taps cannot start a second
                // payment. The second argument to prepareCallPaySdk is true unless the plugin says
                // sdkName needs no product id.
                if (aggregatePayType != null && aggregatePayType.length() > 0) {
                    AoneUiUtils.isViewCanClick(mConfirmButton, false);
                    prepareCallPaySdk(aggregatePayType, !AonePluginManager.notNeedProductId(sdkName));
                    System.out.println("confirm==aggregatePayType=="+aggregatePayType);
                    System.out.println("confirm==mPayProductInfo=="+mPayProductInfo);
                    super.onClick(v);
                } else {
                    String hintText = AoneNationalPayActivity.this.getString(AoneUiUtils.getResStringId(AoneNationalPayActivity.this ,"aone_aggregate_hint_text"));
                    Toast.makeText(AoneNationalPayActivity.this, hintText, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public boolean isAnalysis() {
                return true;
            }
        });

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with the back arrow counts as a cancel and closes the screen, just as
                // the back key does in onKeyDown.
                AoneGame.getPayListener().onPayCanceled();
                finish();
            }
        });
    }

    /**
     * 这里设置的是支付的真实类型
     * */
    private void setPayData(String radioButtonIdKey){
        // Splits the key on '_' and takes parts 3 and 4. For example,
        // "radiobutton_aone_aggregate_ipaynow_wechat" gives the type "ipaynow" and the channel
        // "wechat", and the ceb key gives "ceb" and "cloudpay". The key needs at least five parts.
        String[] subRadioButtonIdStr = radioButtonIdKey.split("_");
        aggregatePayType = subRadioButtonIdStr[3];
        mPaySdkName = aggregatePayType;
        aggregatepayChannel = subRadioButtonIdStr[4];
        AonePluginManager.setRealPayType(mPaySdkName,aggregatepayChannel);
    }

    /**
     * The plugin supplies the data to sign, the server returns signRespData, and the plugin gets
     * it before pay is called. Any non-zero server code ends the payment with a code-1 failure,
     * and no plugin pay is attempted.
     */
    private void cebPay(){
        String signReqData = AonePluginManager.getSignReqData(mPaySdkName);
        AoneRequest.create().queryCEBSign(new AoneRequest.RequestCallback2() {
            @Override
            public void onResponse(int retCode, Bundle bundle) {
                System.out.println("retCode===="+retCode);
                if (retCode == 0) {
                    AonePluginManager.setSignRespData(mPaySdkName, bundle.getString("signRespData"));
                    AonePluginManager.pay(mPaySdkName, mPayProductInfo);
                }else {
                    AoneErrorInfo errorInfo = new AoneErrorInfo(1, "支付失败");
                    AoneGame.getPayListener().onPayFailed(errorInfo);
                    ((Activity) mContext).finish();
                }
            }
        },signReqData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("AoneLocalPayActivity onResume");
        if(isFirst){
            isFirst = false;
        }
    }

    /**
     * The back key is consumed: it reports a cancel and finishes. All other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AoneGame.getPayListener().onPayCanceled();
            ((Activity) mContext).finish();
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }

        return bRet;
    }
}
