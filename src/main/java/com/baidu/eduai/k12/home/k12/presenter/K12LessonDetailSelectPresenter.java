/*
 * Presenter for a lesson-detail screen with one tab per resource type, each with its own sort,
 * document-type, province and school filters. The constructor fetches the tab list from the
 * repository; on success it builds one request-parameter object and one placeholder filter object
 * per tab, kept in two parallel lists indexed by tab position. The view later calls
 * onSetFilterInitInfo to fill each tab's slot. Filter clicks change the active tab's selection
 * state and request parameters, then ask the view to refresh its fragment. A Baidu location client
 * writes the located province, or a status text, into slot 1 of every tab's province list.
 */
package com.baidu.eduai.k12.home.k12.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.eduai.educloud_k12_teacher.R;
import com.baidu.eduai.frame.home.navibar.model.TabInfo;
import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.common.constant.K12LectureRequestType;
import com.baidu.eduai.k12.home.k12.K12LessonDetailSelectContract;
import com.baidu.eduai.k12.home.k12.data.K12LessonDataRepository;
import com.baidu.eduai.k12.home.model.K12FilterInfo;
import com.baidu.eduai.k12.home.model.K12FilterItemInfo;
import com.baidu.eduai.k12.home.model.K12FilterSelectedInfo;
import com.baidu.eduai.k12.home.model.K12LectureTabIndexInfo;
import com.baidu.eduai.k12.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.k12.trace.EventTraceLog;
import com.baidu.eduai.sdk.lbs.Utils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class K12LessonDetailSelectPresenter implements K12LessonDetailSelectContract.Presenter {

    /**
     * Receives every refresh call; it is also asked for the current doc-type and province
     * selections when filters are saved or logged.
     */
    private K12LessonDetailSelectContract.View mViewController;
    private Context mContext;
    private K12LessonDataRepository mDataRepository;
    /**
     * One filter object per tab, indexed like mRequestParamList; it starts empty and is padded
     * with placeholders once tab info arrives, so set() by tab index works.
     */
    private List<K12FilterInfo> mK12FilterInfoList;
    /**
     * Filter of the active tab; it stays null until onSetFilterInitInfo delivers the current tab's
     * data, and the click handlers dereference it without a null check.
     */
    private K12FilterInfo mK12FilterInfo;
    /**
     * Index into both per-tab lists; it starts at 0, matching the first request parameter chosen
     * in initRequestParamList.
     */
    private int mCurrentSelectedTab = 0;
    private K12LectureTabIndexInfo mTabIndexInfo;
    /**
     * Holds the constructor argument until tab info arrives, then points at the active tab's entry
     * in mRequestParamList, so filter changes write into that tab's own request.
     */
    private K12LessonDetailRequestParam mRequestParam;
    private List<K12LessonDetailRequestParam> mRequestParamList;
    private LocationClient mLocationClient = null;
    /**
     * True only after a fix with a non-empty province since the last startLocationService call.
     */
    private boolean isLocationCityValid;

    @Override
    public void onLocationPermissionDeny() {
        // Shows the permission-denied text in the located-province slot of each tab instead of
        // leaving the in-progress text there.
        updateProvinceListInfo(mContext.getString(R.string.ea_location_permission_deny));
    }

    @Override
    public boolean isLocationCityValid() {
        return isLocationCityValid;
    }

    public BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a result without a province counts as failure; isLocationCityValid
            // stays false and, unlike the success branch, the client is not stopped.
            if (location == null || TextUtils.isEmpty(location.getProvince())) {
                // 定位失败,更新省份列表中的定位城市为"定位失败"
                String locationCity = mContext.getString(R.string.ea_location_fail);
                mViewController.onRefreshLocationCityItem(mContext.getString(R.string.ea_location_fail));
                updateProvinceListInfo(locationCity);
            } else {
                // 定位成功的时候，更新省份列表项中的"定位城市"
                isLocationCityValid = true;
                String locCityName = location.getProvince();
                updateProvinceListInfo(locCityName);
                mViewController.onRefreshLocationCityItem(locCityName);
                // Stopped only after a usable province, so the periodic requests set by the scan
                // span end once one fix succeeds.
                mLocationClient.stop();
            }
        }
    };

    /**
     * Writes the text into each tab's list, so switching tabs later shows the same location
     * status.
     */
    private void updateProvinceListInfo(String locCity) {
        for (K12FilterInfo item : mK12FilterInfoList) {
            // Index 1 is the slot that shows the located province or a location status text.
            // Placeholder lists without that slot are skipped.
            if (item.k12FilterProvinceList != null && item.k12FilterProvinceList.size() > 1) {
                item.k12FilterProvinceList.get(1).name = locCity;
            }
        }
    }

    @Override
    public void startLocationService() {
        // Cleared first so callers asking isLocationCityValid while a request is pending get false
        // until the listener reports a province.
        isLocationCityValid = false;
        // 开始定位
        mViewController.onRefreshLocationCityItem(mContext.getString(R.string.ea_in_location));
        // The client is created lazily and reused: later calls either ask the running client for a
        // new fix or restart a stopped one, without registering the listener again.
        if (mLocationClient == null) {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
            option.setCoorType(Utils.CoorType_BD09LL);//设置返回的定位结果坐标系
            option.setIsNeedAddress(true);
            // Interval in milliseconds between location requests.
            int span = 1000;
            option.setScanSpan(span);//设置发起定位请求的间隔
            // The application context keeps the long-lived client from holding on to the screen's
            // context.
            mLocationClient = new LocationClient(mContext.getApplicationContext());
            //设置locationClientOption
            mLocationClient.setLocOption(option);
            //注册LocationListener监听器
            mLocationClient.registerLocationListener(myListener);
            //开启定位
            mLocationClient.start();
        } else {
            if (mLocationClient.isStarted()) {
                mLocationClient.requestLocation();
            } else {
                mLocationClient.restart();
            }
        }
    }

    public K12LessonDetailSelectPresenter(K12LessonDetailSelectContract.View viewController,
                                          Context context,
                                          K12LessonDetailRequestParam requestParam) {
        mViewController = viewController;
        mContext = context;
        // The view gets its presenter reference before any request is started, so callbacks from
        // getTabInfo can reach a view that is already linked.
        mViewController.setPresenter(this);
        mDataRepository = K12LessonDataRepository.getInstance();
        // Capacity only; both lists are empty until getTabInfo succeeds and fills them.
        mK12FilterInfoList = new ArrayList<>(6);
        mRequestParam = requestParam;
        mRequestParamList = new ArrayList<>(6);
        // Starts the tab request straight away; all per-tab state is built in its success
        // callback.
        getTabInfo();
    }

    @Override
    public void start() {

    }

    // 释放定位资源
    @Override
    public void destroy() {
        // Unregisters the listener and stops the client but keeps the object, so a later
        // startLocationService goes through the restart branch.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    @Override
    public void onSetFilterInitInfo(K12FilterInfo k12FilterInfo, int tabIndex) {
        // ArrayList.set needs an existing slot, so this relies on initDefaultFilterInfo having
        // padded the list; an earlier call or a tab index beyond the tab count throws
        // IndexOutOfBoundsException.
        mK12FilterInfoList.set(tabIndex, k12FilterInfo);
        // Data for a background tab is only stored; it becomes active when onTabSwitched selects
        // that tab.
        if (tabIndex == mCurrentSelectedTab) {
            mK12FilterInfo = k12FilterInfo;
            initTabStatus();
        }
    }

    private void initRequestParamList(K12LectureTabIndexInfo tabInfo) {
        // Built only once, so onRefresh calls that fetch tab info again keep the existing per-tab
        // requests and their filter settings.
        if (mRequestParamList.isEmpty()) {
            int size = tabInfo.tabIndexList.size();
            for (int i = 0; i < size; i++) {
                K12LessonDetailRequestParam requestParam = new K12LessonDetailRequestParam();
                // Each tab copies the lesson identity from the constructor's request; for tabs [3,
                // 5] this builds two requests with sType 3 and 5, docType "0", and the active
                // request becomes the sType-3 one.
                requestParam.title = mRequestParam.title;
                requestParam.baseUrl = mRequestParam.baseUrl;
                requestParam.unitId = mRequestParam.unitId;
                requestParam.lessonID = mRequestParam.lessonID;
                requestParam.docType = "0";
                requestParam.sType = tabInfo.tabIndexList.get(i);
                mRequestParamList.add(requestParam);
            }
            // With an empty tab list nothing is added, and mRequestParam keeps pointing at the
            // constructor argument.
            if (size > 0) {
                mRequestParam = mRequestParamList.get(0);
            }
        }
    }

    private void initDefaultFilterInfo(int tabIndexSize) {
        // Placeholders have empty lists and a fresh selection object, so updateProvinceListInfo
        // skips them until real data replaces them.
        if (mK12FilterInfoList.isEmpty()) {
            for (int i = 0; i < tabIndexSize; i++) {
                K12FilterInfo filterInfo = new K12FilterInfo();
                filterInfo.k12FilterSortList = new ArrayList<>();
                filterInfo.k12FilterDocTypeList = new ArrayList<>();
                filterInfo.k12FilterProvinceList = new ArrayList<>();
                filterInfo.selectedInfo = new K12FilterSelectedInfo();
                mK12FilterInfoList.add(filterInfo);
            }
        }
    }

    /**
     * Used when a tab's filter data first arrives; unlike updateTabStatus it leaves the sort and
     * filter tab headers alone.
     */
    private void initTabStatus() {
        mViewController.onRefreshFilterSortListView(mK12FilterInfo);
        // update rank tab status
        mViewController.onRefreshRankSchoolTab(mK12FilterInfo.hasNbSchoolFilter, mK12FilterInfo.selectedInfo.nbSchoolSelected);
        // update user tab status
        mViewController.onRefreshUserSchoolTab(mK12FilterInfo.hasSelfSchoolFilter, mK12FilterInfo.selectedInfo.selfSchoolSelected);
        mViewController.onRefreshFilterView(mK12FilterInfo);
        mViewController.onRefreshProvinceFilterView(mK12FilterInfo);
    }

    /**
     * Full refresh after a tab switch, including the sort and filter tab headers whose open state
     * resetTabStatusInfo has just cleared.
     */
    private void updateTabStatus() {
        // update sort tab status
        mViewController.onRefreshSortTab(mK12FilterInfo);
        mViewController.onRefreshFilterSortListView(mK12FilterInfo);
        // update rank tab status
        mViewController.onRefreshRankSchoolTab(mK12FilterInfo.hasNbSchoolFilter, mK12FilterInfo.selectedInfo.nbSchoolSelected);
        // update user tab status
        mViewController.onRefreshUserSchoolTab(mK12FilterInfo.hasSelfSchoolFilter, mK12FilterInfo.selectedInfo.selfSchoolSelected);
        // update filter tab status
        mViewController.onRefreshFilterTab(mK12FilterInfo.selectedInfo.hasSelectedTypeTab);
        mViewController.onRefreshFilterView(mK12FilterInfo);
        mViewController.onRefreshProvinceFilterView(mK12FilterInfo);
    }

    private void getTabInfo() {
        mDataRepository.getK12LectureTabInfo(mRequestParam.baseUrl, mRequestParam.unitId,
                mRequestParam.lessonID, new ILoadDataCallback<K12LectureTabIndexInfo>() {
                    @Override
                    public void onLoadedSuccess(K12LectureTabIndexInfo data) {
                        // Runs before the null check so the view is told about an empty tab list;
                        // that null case then returns before any per-tab state is built.
                        initTabInfo(data);
                        if (data.tabIndexList == null) {
                            return;
                        }
                        initRequestParamList(data);
                        initDefaultFilterInfo(data.tabIndexList.size());
                    }

                    @Override
                    public void onLoadedFailed(K12LectureTabIndexInfo data) {
                        // On failure no list is built, so the filter and tab-switch handlers must
                        // not run until a later onRefresh succeeds.
                        mViewController.onGetTabInfoFailed();
                    }
                });
    }

    private void initTabInfo(K12LectureTabIndexInfo tabInfo) {
        if (tabInfo.tabIndexList == null
                || tabInfo.tabIndexList.size() == 0) {
            mViewController.onGetEmptyTabInfo();
        } else {
            // Kept only for a non-empty list; an empty or null list leaves the previous value in
            // place.
            mTabIndexInfo = tabInfo;
            TabInfo tabIndexInfo = new TabInfo();
            tabIndexInfo.mTabItemsInfo = new ArrayList<>(tabInfo.tabIndexList.size());
            for (Integer typeId : tabInfo.tabIndexList) {
                TabInfo.TabItemInfo tabItemInfo = new TabInfo.TabItemInfo();
                // Each numeric tab id is mapped to a request type, whose id and display name label
                // the tab item.
                K12LectureRequestType type = K12LectureRequestType.valueOf(typeId);
                tabItemInfo.setId(String.valueOf(type.type()));
                tabItemInfo.setName(type.getName());
                tabIndexInfo.mTabItemsInfo.add(tabItemInfo);
            }
            mViewController.onGetTabInfo(tabIndexInfo);
        }
    }

    @Override
    public void onFilterSortTabClick() {
        // The sort and filter drop-downs exclude each other: opening or closing one always closes
        // the other.
        mK12FilterInfo.selectedInfo.hasSelectedTypeTab = false;
        mK12FilterInfo.selectedInfo.hasSelectedSortTab = !mK12FilterInfo.selectedInfo.hasSelectedSortTab;
        mViewController.onRefreshSortTab(mK12FilterInfo);
        mViewController.onRefreshFilterTab(mK12FilterInfo.selectedInfo.hasSelectedTypeTab);
    }

    @Override
    public void onFilterExtraTabClick() {
        mK12FilterInfo.selectedInfo.hasSelectedSortTab = false;
        mK12FilterInfo.selectedInfo.hasSelectedTypeTab = !mK12FilterInfo.selectedInfo.hasSelectedTypeTab;
        mViewController.onRefreshFilterTab(mK12FilterInfo.selectedInfo.hasSelectedTypeTab);
        mViewController.onRefreshSortTab(mK12FilterInfo);
        // The filter panel contents are redrawn only when it is being opened.
        if (mK12FilterInfo.selectedInfo.hasSelectedTypeTab) {
            mViewController.onRefreshFilterView(mK12FilterInfo);
        }
    }

    @Override
    public void onFilterSortItemClick(K12FilterItemInfo filterItemInfo) {
        // sortId must be non-null here; a repeat click on the current sort only closes the
        // drop-down without reloading.
        if (!mK12FilterInfo.selectedInfo.sortId.equals(filterItemInfo.id)) {
            // The id is parsed as an integer for the trace event, so a non-numeric sort id throws
            // NumberFormatException.
            EventTraceLog.onResOrderClick(Integer.valueOf(filterItemInfo.id));
            mK12FilterInfo.selectedInfo.sortId = filterItemInfo.id;
            // Written into the active tab's request, so other tabs keep their own sort order.
            mRequestParam.sortType = filterItemInfo.id;
            mViewController.onRefreshFilterSortListView(mK12FilterInfo);
            mViewController.onUpdateSortTabName(filterItemInfo.name);
            mViewController.onRefreshFragment(mRequestParam);
        }
        mK12FilterInfo.selectedInfo.hasSelectedSortTab = false;
        mViewController.onRefreshSortTab(mK12FilterInfo);
    }

    @Override
    public void onFilterDocTypeItemClick(K12FilterItemInfo filterItemInfo) {

    }

    @Override
    public void onFilterProvinceTypeItemClick(K12FilterItemInfo filterItemInfo) {

    }

    @Override
    public void onFilterSchoolRankItemClick() {
        mK12FilterInfo.selectedInfo.nbSchoolSelected =
                !mK12FilterInfo.selectedInfo.nbSchoolSelected;
        mViewController.onRefreshRankSchoolTab(mK12FilterInfo.hasNbSchoolFilter,
                mK12FilterInfo.selectedInfo.nbSchoolSelected);
        // The request encodes the toggle as "1" for selected and "0" for not selected;
        // onFilterUserSchoolItemClick uses the same encoding for isUserSchool.
        mRequestParam.isFamousSchool = mK12FilterInfo.selectedInfo.nbSchoolSelected ? "1" : "0";
        EventTraceLog.onK12FilterItemClick(mK12FilterInfo.selectedInfo.nbSchoolSelected,
                mK12FilterInfo.selectedInfo.selfSchoolSelected,
                mViewController.getSelectedProvinceItemInfo().name,
                mK12FilterInfo.selectedInfo.filterDocId);
        mViewController.onRefreshFragment(mRequestParam);
        mViewController.onHideTabView();
    }

    @Override
    public void onFilterUserSchoolItemClick() {
        mK12FilterInfo.selectedInfo.selfSchoolSelected =
                !mK12FilterInfo.selectedInfo.selfSchoolSelected;
        mViewController.onRefreshUserSchoolTab(mK12FilterInfo.hasSelfSchoolFilter,
                mK12FilterInfo.selectedInfo.selfSchoolSelected);
        EventTraceLog.onK12FilterItemClick(mK12FilterInfo.selectedInfo.nbSchoolSelected,
                mK12FilterInfo.selectedInfo.selfSchoolSelected,
                mViewController.getSelectedProvinceItemInfo().name,
                mK12FilterInfo.selectedInfo.filterDocId);
        mRequestParam.isUserSchool = mK12FilterInfo.selectedInfo.selfSchoolSelected ? "1" : "0";
        mViewController.onRefreshFragment(mRequestParam);
        mViewController.onHideTabView();
    }

    @Override
    public void onRefresh() {
        // Fetches tab info again; the per-tab lists are already filled, so only the tab labels are
        // rebuilt.
        getTabInfo();
    }

    @Override
    public void onFilterAreaExpandViewClick() {
        mK12FilterInfo.selectedInfo.hasExpandedAreaTab =
                !mK12FilterInfo.selectedInfo.hasExpandedAreaTab;
        mViewController.onRefreshProvinceExpandView(mK12FilterInfo.selectedInfo.hasExpandedAreaTab);
    }

    @Override
    public void onBlankViewClick(boolean isClickTypeBlank) {

        // Closes all drop-downs and the area panel, then redraws both tab headers in the closed
        // state.
        saveFilterViewInfo();
        // close tab
        mViewController.onRefreshSortTab(mK12FilterInfo);
        mViewController.onRefreshFilterTab(mK12FilterInfo.selectedInfo.hasSelectedTypeTab);
    }

    @Override
    public void onResetFilterCondition() {
        mViewController.onResetFilterCondition();
    }

    @Override
    public void onSaveFilterCondition() {
        // The fragment reloads only if the doc type or province actually changed, checked against
        // the stored selection.
        boolean hasChanged = false;
        K12FilterItemInfo selectedDocItemInfo = mViewController.getSelectedDocItemInfo();
        if (selectedDocItemInfo != null
                && !selectedDocItemInfo.id.equals(mK12FilterInfo.selectedInfo.filterDocId)) {
            hasChanged = true;
            mK12FilterInfo.selectedInfo.filterDocId = selectedDocItemInfo.id;
            mRequestParam.docType = selectedDocItemInfo.id;
        }
        K12FilterItemInfo selectedAreaItemInfo = mViewController.getSelectedProvinceItemInfo();
        if (selectedAreaItemInfo != null
                && !mK12FilterInfo.selectedInfo.filterAreaId.equals(selectedAreaItemInfo.id)) {
            hasChanged = true;
            mK12FilterInfo.selectedInfo.filterAreaId = selectedAreaItemInfo.id;
            setRequestProvince(selectedAreaItemInfo);
        }
        // Saving always closes the filter panel, whether or not anything changed.
        mK12FilterInfo.selectedInfo.hasSelectedTypeTab = false;
        mViewController.onRefreshFilterTab(mK12FilterInfo.selectedInfo.hasSelectedTypeTab);
        if (hasChanged) {
            EventTraceLog.onK12FilterItemClick(mK12FilterInfo.selectedInfo.nbSchoolSelected,
                    mK12FilterInfo.selectedInfo.selfSchoolSelected,
                    selectedAreaItemInfo != null ? selectedAreaItemInfo.name : "",
                    mK12FilterInfo.selectedInfo.filterDocId);
            mViewController.onRefreshFragment(mRequestParam);
        }
    }

    private void setRequestProvince(K12FilterItemInfo selectedAreaItemInfo) {
        // Area id "0" stands for no province limit and is sent as an empty province; other ids
        // send the province name.
        if (selectedAreaItemInfo.id.equals("0")) {
            mRequestParam.province = "" ;
        } else {
            mRequestParam.province = selectedAreaItemInfo.name;
        }
    }

    /**
     * True when the view's selected doc type or province matches the first entry of its list;
     * get(0) throws on a placeholder's empty lists.
     */
    private boolean isFilterValid() {
        String docId = mViewController.getSelectedDocItemInfo().id;
        if (docId != null && docId.equals(mK12FilterInfo.k12FilterDocTypeList.get(0).id)) {
            return true;
        }
        String areaId = mViewController.getSelectedProvinceItemInfo().id;
        if (areaId != null && areaId.equals(mK12FilterInfo.k12FilterProvinceList.get(0).id)) {
            return true;
        }
        return false;
    }

    /**
     * Same test as isFilterValid but on the stored selection instead of the view's current choice.
     */
    private boolean isFilterConditionChanged() {
        String docId = mK12FilterInfo.selectedInfo.filterDocId;
        if (docId != null && docId.equals(mK12FilterInfo.k12FilterDocTypeList.get(0).id)) {
            return true;
        }
        String areaId = mK12FilterInfo.selectedInfo.filterAreaId;
        if (areaId != null && areaId.equals(mK12FilterInfo.k12FilterProvinceList.get(0).id)) {
            return true;
        }
        return false;
    }

    @Override
    public void onTabSwitched(int position) {
        // Does nothing before the active filter has arrived, or while the target tab's slot is
        // null; a position beyond the list size throws.
        if (mCurrentSelectedTab != position && mK12FilterInfo != null
                && mK12FilterInfoList.get(position) != null) {
            saveFilterViewInfo();
            // The outgoing tab's filter and request are stored back in their slots so its
            // selections are restored when the user returns.
            mK12FilterInfoList.set(mCurrentSelectedTab, mK12FilterInfo);
            mRequestParamList.set(mCurrentSelectedTab, mRequestParam);
            mCurrentSelectedTab = position;
            mK12FilterInfo = mK12FilterInfoList.get(mCurrentSelectedTab);
            // Clears open drop-down flags on the incoming tab so it never reopens with a panel
            // showing.
            resetTabStatusInfo();
            mRequestParam = mRequestParamList.get(mCurrentSelectedTab);
            updateTabStatus();
        }
    }

    private void saveFilterViewInfo() {
        // Only clears the active tab's open-panel flags; the selections themselves are already
        // stored in mK12FilterInfo.
        resetTabStatusInfo();
    }

    private void resetTabStatusInfo() {
        mK12FilterInfo.selectedInfo.hasSelectedSortTab = false;
        mK12FilterInfo.selectedInfo.hasSelectedTypeTab = false;
        mK12FilterInfo.selectedInfo.hasExpandedAreaTab = false;
    }
}
