/*
 * Turns a server reply code into an error name and returns null only for the success code.
 * Authorizer passes parsed replies to the JSONObject overload, which pulls out the code field and
 * delegates the lookup and logging to the string overload.
 */
package com.dalnotro.network;

import android.text.TextUtils;

import com.dalnotro.utils.VLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Package-private, so only classes in this package can use it.
 */
class ResponseMessage {

    private static final String SUCCESS_CODE = "10020";
    /**
     * Filled once by the static block and only read afterwards.
     */
    private static final Map<String, String> TRADE_RESPONSE_MAP = new HashMap<String, String>();

    private static final String TAG = ResponseMessage.class.getSimpleName();

    static {
        TRADE_RESPONSE_MAP.put("03", "invalid_merchant");
        TRADE_RESPONSE_MAP.put("06", "issuing_bank_error");
        TRADE_RESPONSE_MAP.put("13", "invalid_amount");
        TRADE_RESPONSE_MAP.put("14", "invalid_card_no");
        TRADE_RESPONSE_MAP.put("15", "no_such_issuer");
        TRADE_RESPONSE_MAP.put("02", "swiping_card_request_for_issuer");
        TRADE_RESPONSE_MAP.put("30", "format_error");
        TRADE_RESPONSE_MAP.put("33", "overdue_card");
        TRADE_RESPONSE_MAP.put("36", "restricted_card");
        TRADE_RESPONSE_MAP.put("75", "exceeded_count_for_pin_retry");
        TRADE_RESPONSE_MAP.put("42", "no_account_founded_in_issuer");
        TRADE_RESPONSE_MAP.put("41", "being_reported_of_loss_card");
        TRADE_RESPONSE_MAP.put("51", "not_enough_deposit");
        TRADE_RESPONSE_MAP.put("55", "wrong_pin");
        TRADE_RESPONSE_MAP.put("12", "not_supporting_trade_for_issuer");
        TRADE_RESPONSE_MAP.put("58", "not_supporting_trade_for_merchant");
        TRADE_RESPONSE_MAP.put("96", "system_error");
    }

    public static String getErrorMessage(String responseCode) {
        String errorMessage = null;
        // For example, 55 maps to wrong_pin. Any code not in the map, including the empty string,
        // yields unknown_error_code, so every non-success code gets a non-empty message.
        if (!SUCCESS_CODE.equals(responseCode)) {
            errorMessage = TRADE_RESPONSE_MAP.get(responseCode);
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "unknown_error_code";
            }
            VLog.i(TAG, "response code: " + responseCode + "; error message: " + errorMessage);
        }
        return errorMessage;
    }

    public static String getErrorMessage(JSONObject json) {
        String responseCode = "";
        if (json != null) {
            // A missing code field gives an empty string, and a null json keeps the empty default,
            // so both are treated as failures.
            responseCode = json.optString("code");
            VLog.i(TAG, json.toString());
        }
        return getErrorMessage(responseCode);
    }
}
