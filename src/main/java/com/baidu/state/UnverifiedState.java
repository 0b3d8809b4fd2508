/*
 * User state whose overrides of all five UserState methods have empty bodies, so each call does
 * nothing.
 */
package com.baidu.state;

import android.content.Context;

public class UnverifiedState extends AbstractState {

    @Override
    public void setPageFavorite() {
    }

    @Override
    public void setDocFavourite(){

    }

    @Override
    public void onEnterState(){

    }

    @Override
    public void fillUserInfo(Context context){

    }

    @Override
    public void downloadDoc(Context context, String docId){

    }

}
