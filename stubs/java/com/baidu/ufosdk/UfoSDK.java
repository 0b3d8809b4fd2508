// Stand-in for the feedback SDK's UfoSDK (com.baidu.ufosdk): the feedback screen is the plain
// FeedbackActivity.
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

public class UfoSDK {
    public static Intent getStartFaqIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }
}
