/*
 * Actions that each user state implements its own way, plus a hook for entering the state.
 */
package com.baidu.state;

import android.content.Context;

public interface UserState {

    void onEnterState();
    void setPageFavorite(); //收藏面包屑
    void setDocFavourite(); //收藏文档
    void downloadDoc(Context context, String docpageid);
    void fillUserInfo(Context context);

}
