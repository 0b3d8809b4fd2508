/*
 * User state that overrides all five UserState methods with empty bodies, so each of those actions
 * does nothing.
 */
package com.baidu.state;

import android.content.Context;

public class VerifiedState extends AbstractState {
    public VerifiedState() {
    }

    @Override
    public void setPageFavorite() {
    }

    public void setDocFavourite() {

    }

    @Override
    public void onEnterState() {

    }

    @Override
    public void fillUserInfo(Context context) {

    }

    @Override
    public void downloadDoc(Context context, String docId) {

    }


    private void openFillDialog(){

    }
}
