/*
 * Lets the user pick a city from a sectioned list built from a bundled JSON asset, with the
 * device's located city offered at the top. When the view is created, the asset is read into
 * provinces and a placeholder "location" province is put first. CitiesAdapter then flattens each
 * province into one header row plus rows of up to three city names, and the side letter bar jumps
 * the list to the matching header. Location starts only once permission is present or granted, and
 * the first fix with a city fills the placeholder row. Row positions are shared by the adapter's
 * typeList and cityColumnList, so both must stay index-aligned with getCount.
 */
package com.baidu.eduai.k12.login.view;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.eduai.k12.login.model.CityNew;
import com.baidu.eduai.k12.login.model.CountryNew;
import com.baidu.eduai.k12.login.model.ProvinceNew;
import com.baidu.eduai.k12.login.widget.CityLetterListView;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.sdk.lbs.Utils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CityChooseFragment extends BackHandledFragment implements View.OnClickListener {

    private  Context mContext;

    private Spinner mSpinner;

    private ListView mCityListView;

    private CityLetterListView mCityLetterListView;

    private List<ProvinceNew> mProvinceList;

    private View mRootView;

    private CitiesAdapter mCitiesAdapter;

    private ArrayAdapter<String> mArrayAdapter;

    private View mBackView;

    private List<String>  mSubjects;

    /**
     * Set from the first location fix that carries a city; only mLocationCity reaches the list,
     * through updateLocationCity.
     */
    private String mLocationProvince;

    private String mLocationCity;

    /**
     * Created only in startLocationService, so it stays null when permission is never granted;
     * onDestroy checks for that.
     */
    public LocationClient mLocationClient = null;

    public BDLocationListener myListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("Login", "receiveLocation" + location.getCity());
            // A fix without a city is ignored and the client keeps scanning, so the list only ever
            // receives a real city name.
            if (location == null || TextUtils.isEmpty(location.getCity())) {
                return;
            }
            mLocationProvince = location.getProvince();
            mLocationCity = location.getCity();
            updateLocation();
            // Stopping after the first usable fix turns the one-second repeating scan into a
            // single update.
            mLocationClient.stop();
        }
    };

    /**
     * Matched in onRequestPermissionsResult; both permission requests below use it.
     */
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView =  inflater.inflate(R.layout.ea_k12_login_fragment_choose_city, container, false);
        return mRootView;
    }

    @Override
    protected boolean onBackPressed() {
        // Returning false leaves the back event unconsumed by this fragment.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for getCityList and the adapters; it must be set before onViewCreated builds the
        // list.
        this.mContext =  context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Unregistering and stopping keeps further fixes from reaching a fragment that no
            // longer exists.
            mLocationClient.unRegisterLocationListener(myListener);
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The adapter is built before location starts, so updateLocation always finds
        // mCitiesAdapter set.
        initLocationService();
    }

    private void initView() {
        mBackView = mRootView.findViewById(R.id.title_left_iv);
        mBackView.setOnClickListener(this);

        initListView();
    }

    private void initListView() {
        mCityListView = (ListView) mRootView.findViewById(R.id.city_list_view);
        mProvinceList = getCityList();
        mCitiesAdapter = new CitiesAdapter(mProvinceList);
        mCityListView.setAdapter(mCitiesAdapter);
        List<String> cityLetters =  getCityLetters(mProvinceList);
        mCityLetterListView = (CityLetterListView) mRootView.findViewById(R.id.city_tag_list_view);
        mCityLetterListView.setCityLetters(cityLetters);
        mCityLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

    }

    //get the data from the asset
    public List<ProvinceNew> getCityList() {
        // Parses the "city_new" asset as one CountryNew and inserts the placeholder province at
        // index 0, which makes adapter rows 0 and 1 belong to it. On any exception the empty list
        // created here is returned, and the reader is closed in finally either way.
        Gson gson = new Gson();
        List<ProvinceNew> provinceNews = new ArrayList<>();
        JsonReader reader = null;
        try{
            BufferedReader bufferedReader =  new BufferedReader(new InputStreamReader(mContext.getAssets().open("city_new")));
            reader = new JsonReader(bufferedReader);
            CountryNew countryNew = gson.fromJson(reader,CountryNew.class);
            countryNew.getProvinces().add(0,getLocationCityInfo());
            provinceNews = countryNew.getProvinces();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return provinceNews;
    }

    //collect the sorted index letters of the provinces, with "#" last
    private List<String> getCityLetters(List<ProvinceNew> provinceList) {
        // TreeSet sorts the tags and drops duplicates; every province's tag goes in, the
        // placeholder's included.
        Set<String> letterSet = new TreeSet<String>();
        for (ProvinceNew provinceNew : provinceList) {
            letterSet.add(provinceNew.getTag());
        }
        List<String> letterList = new ArrayList<String>();
        letterList.addAll(letterSet);
        // Removing and re-adding puts "#" last. For example, tags B, #, A sort to [#, A, B] and
        // end as [A, B, #]. "#" is appended even when no province has it.
        letterList.remove("#");
        letterList.add("#");
        return letterList;
    }


    //build the placeholder entry for the located city, shown at the top of the list
    private ProvinceNew getLocationCityInfo() {
        // The placeholder holds a single city, so initCityColumnList puts it in city1 and blanks
        // city2 and city3. That leaves city2 free for the located city name.
        ProvinceNew province = new ProvinceNew();
        province.setProvinceName(getString(R.string.user_info_location_city));
        province.setTag("");
        CityNew city = new CityNew();
        city.setCityName(getString(R.string.user_info_location_unknown));
        province.setCityList(new ArrayList<CityNew>());
        province.getCityList().add(city);
        return province;
    }

    //position of the first province header starting with the given letter
    private int getIndexFromItem(String targetName) {
        // Starting at -1 makes the first increment give row 0. Header rows hold "tag name" in
        // city1, so startsWith on the letter matches the tag. If nothing matches, the loop runs
        // out and the last row's index is returned.
        int index = -1;
        for (CitiesAdapter.CityColumn clNew : mCitiesAdapter.cityColumnList) {
            index ++;
            if (mCitiesAdapter.typeList.get(index) == mCitiesAdapter.TYPE_PROVINCE
                    && clNew.city1.getCityName().startsWith(targetName)) {
                break;
            }
        }
        return index;
    }

    private void initLocationService() {
        // Below Android 6.0 there are no runtime permissions, so the client starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocationService();
        } else {
            if(getActivity().checkCallingPermission("location") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE_LOCATION);
            } else {
                // Even with the permission held, the coarse-location app-op can be disallowed, so
                // it is checked separately and the permission requested again.
                AppOpsManager appOpsManager = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOp(AppOpsManager.OPSTR_COARSE_LOCATION, Process.myUid(), mActivity.getPackageName());
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE_LOCATION);
                } else {
                    startLocationService();
                }
            }
        }
    }

    private void startLocationService() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType(Utils.CoorType_BD09LL);

        // The address is required so that BDLocation carries the province and city the listener
        // reads.
        option.setIsNeedAddress(true);
        // The client repeats every 1000 ms until the listener stops it.
        option.setScanSpan(1000); //1s
        // The application context lets the client avoid holding the activity.
        mLocationClient = new LocationClient(getContext().getApplicationContext());
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    private void updateLocation() {
        mCitiesAdapter.updateLocationCity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows on return, including the location row if a fix arrived meanwhile.
        mCitiesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_LOCATION:
                // Location starts only when the first requested permission is granted. Otherwise
                // the location row keeps showing the placeholder text.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationService();
                }
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_iv) {
            // The title back view leads to the personal info page.
            UserContext.getUserContext().openPersonalInfoEditPage();
        } else if (id == R.id.city_column_1 || id == R.id.city_column_2 || id == R.id.city_column_3) {
            String cityName = "";
            if(v instanceof TextView) {
                cityName = ((TextView) v).getText().toString().trim();
            }
            // The tag holds the row position that getView stored on each column. city1.province on
            // that row was filled in initCityColumnList.
            int position = (Integer) v.getTag(R.id.tag_city_item_click_position);
            String provinceName = mCitiesAdapter.cityColumnList.get(position).city1.province;
            mActivity.onBackPressed();
        } else if (id == R.id.location_item) {
            // Reached from the location row's text view, whose click listener is set in getView.
            UserGuideActivity userGuideActivity = (UserGuideActivity) getActivity();
        }
    }


    public static class HeadViewHolder {

        public HeadViewHolder(View view) {

        }
    }

    public class LocationViewHolder {

        TextView locationTv;

        public LocationViewHolder(View view) {
            locationTv = (TextView) view.findViewById(R.id.location_item);
        }
    }

    public class ProvinceViewHolder {
        /**
         * Row view for a province header, showing "tag name".
         */
        TextView provinceName;

        public ProvinceViewHolder(View view) {
            provinceName = (TextView) view.findViewById(R.id.province_name);
        }
    }

    public class CityColumnViewHolder {
        TextView cityNameColumn1;
        TextView cityNameColumn2;
        TextView cityNameColumn3;


        /**
         * Columns 2 and 3 are tagged here, but getView re-tags all three columns on every bind, so
         * the tag follows the row currently shown.
         */
        CityColumnViewHolder(View view, int position) {
            cityNameColumn1 = (TextView) view.findViewById(R.id.city_column_1);
            cityNameColumn2 = (TextView) view.findViewById(R.id.city_column_2);
            cityNameColumn2.setTag(R.id.tag_city_item_click_position, position);
            cityNameColumn3 = (TextView) view.findViewById(R.id.city_column_3);
            cityNameColumn3.setTag(R.id.tag_city_item_click_position, position);
        }
    }

    public class CityViewHolder {
        /**
         * The grid adapter is rebuilt on each setCityList call rather than updated.
         */
        List<CityNew> cityList;
        GridView cityGridView;
        CityListAdapter cityListAdapter;

        public CityViewHolder(View view) {
            cityGridView = (GridView) view.findViewById(R.id.city_gridview);
            view.setTag(this);
        }

        public void setCityList(List<CityNew> cityList) {

            // A fresh CityListAdapter per call replaces whatever list the grid showed before.
            cityListAdapter = new CityListAdapter(mContext, cityList);

            cityGridView.setAdapter(cityListAdapter);

            cityListAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Flattens provinces into rows of three types: a header per province, city rows of three
     * columns, and the location row fixed at position 1.
     */
    public class CitiesAdapter extends BaseAdapter {
        /**
         * Must equal the number of TYPE_ constants so ListView keeps one recycle pool per type and
         * never hands getView a view of another type.
         */
        final int VIEW_TYPE = 3;
        private final int TYPE_PROVINCE = 0;
        private final int TYPE_CITY = 1;
        private final int TYPE_LOCATION = 2;


        ProvinceViewHolder provinceViewHolder;
        CityViewHolder cityViewHolder;
        CityColumnViewHolder cityColumnViewHolder;
        HeadViewHolder headerViewHolder;
        LocationViewHolder locationViewHolder;
        LayoutInflater layoutInflater;
        /**
         * typeList and cityColumnList both hold one entry per row, in the same order and of the
         * same length as getCount.
         */
        List<Integer> typeList;
        List<CityColumn> cityColumnList;
        List<ProvinceNew> mProvinces;


        CitiesAdapter(List<ProvinceNew> provinceList) {
            mProvinces = provinceList;
            layoutInflater = LayoutInflater.from(mContext);
            initTypeList();
            initCityColumnList();
        }

        private void initTypeList() {
            typeList = new ArrayList<Integer>();
            for (ProvinceNew province : mProvinces) {
                typeList.add(TYPE_PROVINCE);
                List<CityNew> cities = province.getCityList();
                // (n + 2) / 3 rounds n / 3 up: 7 cities give 3 rows, 3 give 1, and 0 give none.
                int count = (cities.size() + 2) / 3;
                for (int i = 0; i < count; i++) {
                    typeList.add(TYPE_CITY);
                }
            }
        }

        private void initCityColumnList() {
            cityColumnList = new ArrayList<>();
            for (ProvinceNew province : mProvinces) {
                CityColumn provinceColumn = new CityColumn();
                // Header rows reuse city1 to hold "tag name", for example tag "B" and name
                // "Beijing" give "B Beijing". getView and getIndexFromItem read it back from
                // there.
                provinceColumn.city1.setCityName(province.getTag() + " " + province.getProvinceName());
                cityColumnList.add(provinceColumn);

                int index = 0;
                List<CityNew>  cityList = province.getCityList();
                CityColumn cityColumn = new CityColumn();
                String provinceName = province.getProvinceName();
                // index counts cities from 1. Each third city completes a row, which is added, and
                // a fresh column is begun.
                for (CityNew city : cityList) {
                    index++;
                    if (index % 3 == 1) {
                        cityColumn.city1 = city;
                        cityColumn.city1.province = provinceName;
                    } else if (index % 3 == 2) {
                        cityColumn.city2 = city;
                        cityColumn.city2.province = provinceName;
                    } else {
                        cityColumn.city3 = city;
                        cityColumn.city3.province = provinceName;
                        cityColumnList.add(cityColumn);
                        cityColumn = new CityColumn();
                    }
                }
                // A partial last row is still added, with the unused names blanked. For example, 7
                // cities end with a row holding city 7, "" and "", and getView hides those blanks
                // as INVISIBLE.
                if (index % 3 != 0) {
                    if (index % 3 == 1) {
                        cityColumn.city2.setCityName("");
                        cityColumn.city3.setCityName("");
                    } else if (index % 3 == 2) {
                        cityColumn.city3.setCityName("");
                    }
                    cityColumnList.add(cityColumn);
                }
            }
        }

        public void updateLocationCity() {
            // Row 1 is the placeholder's only city row. Its city2 was blanked at build time, so
            // writing the city there switches the location row from the placeholder text to the
            // city.
            CityColumn cl = cityColumnList.get(1);
            cl.city2.setCityName(mLocationCity);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Same sum as initTypeList, so the count matches typeList.size() and every row index
            // stays in range.
            int len = mProvinces.size();
            int cityCount = 0;
            for (ProvinceNew pl : mProvinces) {
                int cc = (pl.getCityList().size() + 2) / 3;
                cityCount += cc;
            }
            return len + cityCount ;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int tp = getItemViewType(position);
            Log.d("Login","getView : " +position +" : "+ tp);
            if (tp == TYPE_PROVINCE) {
                if(convertView == null) {
                    Log.d("Login","ProvinceNew ConvertView");
                    convertView = layoutInflater.inflate(R.layout.ea_k12_login_city_list_province_item, null);
                    provinceViewHolder = new ProvinceViewHolder(convertView);
                    provinceViewHolder.provinceName = (TextView) convertView.findViewById(R.id.province_name);
                    convertView.setTag(provinceViewHolder);
                }
                // A recycled view already carries its holder in its tag, so the holder is read
                // back rather than searched for again.
                if(convertView != null && convertView.getTag() instanceof  ProvinceViewHolder) {
                    Log.d("Login","ProvinceNew View");
                    provinceViewHolder = (ProvinceViewHolder) convertView.getTag();
                }
                provinceViewHolder.provinceName.setText(cityColumnList.get(position).city1.getCityName());

            } else if (tp == TYPE_CITY) {
                if(convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.ea_k12_login_city_list_city_colum_item, null, false);
                    cityColumnViewHolder = new CityColumnViewHolder(convertView, position);
                    convertView.setTag(cityColumnViewHolder);
                }
                if(convertView != null && convertView.getTag() instanceof  CityColumnViewHolder) {
                    cityColumnViewHolder = (CityColumnViewHolder) convertView.getTag();
                }

                String column1 = cityColumnList.get(position).city1.getCityName();
                // A blank name becomes INVISIBLE rather than GONE, so the three columns keep their
                // widths. Only named cells get a click listener.
                if (!TextUtils.isEmpty(column1)) {
                    cityColumnViewHolder.cityNameColumn1.setVisibility(View.VISIBLE);
                    cityColumnViewHolder.cityNameColumn1.setText(column1);
                    cityColumnViewHolder.cityNameColumn1.setOnClickListener(CityChooseFragment.this);
                } else {
                    cityColumnViewHolder.cityNameColumn1.setVisibility(View.INVISIBLE);
                }
                // The position tag is set on every bind because a recycled row view may now show a
                // different row.
                cityColumnViewHolder.cityNameColumn1.setTag(R.id.tag_city_item_click_position, position);


                String column2 = cityColumnList.get(position).city2.getCityName();
                if (!TextUtils.isEmpty(column2)) {
                    cityColumnViewHolder.cityNameColumn2.setVisibility(View.VISIBLE);
                    cityColumnViewHolder.cityNameColumn2.setText(column2);
                    cityColumnViewHolder.cityNameColumn2.setOnClickListener(CityChooseFragment.this);
                } else {
                    cityColumnViewHolder.cityNameColumn2.setVisibility(View.INVISIBLE);
                }
                cityColumnViewHolder.cityNameColumn2.setTag(R.id.tag_city_item_click_position, position);


                String column3 = cityColumnList.get(position).city3.getCityName();
                if (!TextUtils.isEmpty(column3)) {
                    cityColumnViewHolder.cityNameColumn3.setVisibility(View.VISIBLE);
                    cityColumnViewHolder.cityNameColumn3.setText(column3);
                    cityColumnViewHolder.cityNameColumn3.setOnClickListener(CityChooseFragment.this);
                } else {
                    cityColumnViewHolder.cityNameColumn3.setVisibility(View.INVISIBLE);
                }
                cityColumnViewHolder.cityNameColumn3.setTag(R.id.tag_city_item_click_position, position);
            } else {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.ea_k12_login_city_list_location_item,null,false);
                    locationViewHolder = new LocationViewHolder(convertView);
                    locationViewHolder.locationTv = (TextView) convertView.findViewById(R.id.location_item);
                    convertView.setTag(locationViewHolder);
                }
                if (convertView != null && convertView.getTag() instanceof LocationViewHolder) {
                    locationViewHolder = (LocationViewHolder) convertView.getTag();
                }
                locationViewHolder.locationTv.setOnClickListener(CityChooseFragment.this);
                // The location row reads row 1's city2 and falls back to its city1, the
                // placeholder text, while no city has been located.
                String city = cityColumnList.get(1).city2.getCityName();
                if (!TextUtils.isEmpty(city)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.location_city_column_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    locationViewHolder.locationTv.setCompoundDrawablePadding(5);
                    locationViewHolder.locationTv.setCompoundDrawables(drawable, null, null, null);

                    locationViewHolder.locationTv.setText(city);

                } else {
                    locationViewHolder.locationTv.setText(cityColumnList.get(1).city1.getCityName());
                }
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the placeholder header. Position 1 is forced to TYPE_LOCATION, even
            // though typeList has TYPE_CITY there.
            return  position == 0 ? TYPE_PROVINCE : position == 1 ? TYPE_LOCATION : typeList.get(position);
        }

        /**
         * Three city slots per row. Fresh CityNew objects mean unfilled slots are never null.
         */
        class CityColumn{
            CityNew city1 = new CityNew();
            CityNew city2 = new CityNew();
            CityNew city3 = new CityNew();

        }
    }

    private class LetterListViewListener implements CityLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Scrolls the list to the first header whose tag starts with the touched letter.
            mCityListView.setSelection(getIndexFromItem(s));
        }
    }


    /**
     * Grid adapter showing one CityNew name per cell; CityViewHolder uses it.
     */
    private class CityListAdapter extends BaseAdapter {

        Context mContext;
        List<CityNew> mCityList = new ArrayList<CityNew>();

        public CityListAdapter( Context mContext) {
            this.mContext = mContext;
        }

        public CityListAdapter( Context mContext, List<CityNew> mCityList) {
            this.mContext = mContext;
            this.mCityList = mCityList;
        }

        public void setCityList(List<CityNew> cityList) {
            this.mCityList = cityList;
        }

        @Override
        public int getCount() {
            return mCityList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            CityGridItemViewHolder cityGridItemViewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ea_k12_login_city_list_grid_item, null);
                cityGridItemViewHolder = new CityGridItemViewHolder();
                cityGridItemViewHolder.cityNameTv = (TextView) convertView.findViewById(R.id.city_name);
                convertView.setTag(cityGridItemViewHolder);
            } else {
                // Reuses the holder stored on the recycled cell view.
                cityGridItemViewHolder = (CityGridItemViewHolder) convertView.getTag();
            }

            Log.d("Login","cityName : " +mCityList.get(position).getCityName());
            cityGridItemViewHolder.cityNameTv.setText(mCityList.get(position).getCityName());
            cityGridItemViewHolder.cityNameTv.setTextColor(mContext.getResources().getColor(R.color.ea_000000));

            // A fixed size is applied on every bind, whatever the layout declares.
            cityGridItemViewHolder.cityNameTv.setWidth(200);
            cityGridItemViewHolder.cityNameTv.setHeight(200);
            return convertView;
        }

        class CityGridItemViewHolder  {
            public TextView cityNameTv;

        }
    }
}
