/*
 * Bottom-sheet dialog for editing a delivery address, with name, phone and street fields and a
 * region line filled from a three-level province, city and area picker. onCreateView inflates the
 * layout and loads the picker data from the province_data.json asset through parseJson into three
 * parallel lists. setUiBeforShow then fills the fields from the shared Address, moves the picker
 * to that address and wires the buttons. Picker choices and form values are both written into that
 * same Address, which goes to the registered listener once Update passes validation. Call
 * setAddress before showing to edit an existing address; otherwise a new blank Address is used.
 */
package com.example.ecrbtb.mvp.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.order.bean.ProvinceBean;
import com.example.ecrbtb.utils.AssetsReader;
import com.example.ecrbtb.utils.RegularUtils;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAddressDialog extends BottomBaseDialog<ModifyAddressDialog> {
    private LinearLayout linearSelectAddress;
    private TextView tvAddress;
    private EditText etName;
    private EditText etPhone;
    private EditText etStreet;
    private Button btnCancel;
    private Button btnUpdate;

    private Context ctx;
    /**
     * Address being edited. setAddress replaces it, and the picker callback, getAddressString and
     * the Update button all change it in place, so the object passed to setAddress is the one that
     * receives the edits.
     */
    private Address addressBean;

    public void setAddress(Address address) {
        this.addressBean = address;
    }

    /**
     * Parallel lists built by parseJson. Index i of each list belongs to the same province, so
     * cityList.get(i) holds its city names and districtList.get(i).get(k) holds the area names of
     * its k-th city.
     */
    ArrayList<ProvinceBean> provinceList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * @param context context
     * @param animateView view
     */
    public ModifyAddressDialog(Context context, View animateView) {
        super(context, animateView);
        this.ctx = context;
        // Starts with an empty Address so the callbacks have an object to write into even if
        // setAddress is never called.
        addressBean = new Address();
        init();
    }

    private void init() {
        widthScale(1.0f);
    }
    private OptionsPickerView pvOptions;

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_modify_address, null);

        linearSelectAddress = (LinearLayout) inflate.findViewById(R.id.linear_select_address);
        tvAddress = (TextView) inflate.findViewById(R.id.tv_address);
        btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
        etName = (EditText) inflate.findViewById(R.id.et_name);
        etPhone = (EditText) inflate.findViewById(R.id.et_phone);
        etStreet = (EditText) inflate.findViewById(R.id.et_street);
        btnUpdate = (Button) inflate.findViewById(R.id.btn_update);

        // The picker is built and filled here, so its lists are ready before setUiBeforShow looks
        // up indices in them.
        initOptions(inflate.getContext(), (ViewGroup) inflate);
        return inflate;
    }

    private void initOptions(Context context, ViewGroup rootView) {
        pvOptions = new OptionsPickerView(context, rootView);
        String assetsJson = AssetsReader.getAssetsJson(context, "province_data.json");
        parseJson(assetsJson);
        // The true flag links the wheels, so the city and area columns follow the selected
        // province and city.
        pvOptions.setPicker(provinceList,  cityList,  districtList, true);
        pvOptions.setTitle("选择地区");
        pvOptions.setCyclic(false, false, false);
        // The default selection is the first entry in each column; setUiBeforShow replaces it with
        // the current address.
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Each index is clamped to the last valid entry, and an empty level yields an
                // empty string, so an out-of-range wheel position never reads past a list. For
                // example, with 3 provinces and options1 = 5, the province at index 2 is used.
                // options1 and option2 are reassigned, so a clamp at one level carries into the
                // lookups below it.
                if (!provinceList.isEmpty()) {
                    if (options1 >= provinceList.size()) {
                        options1 = provinceList.size() - 1;
                    }
                    addressBean.Province = provinceList.get(options1).getPickerViewText();
                } else {
                    addressBean.Province = "";
                }

                if (!cityList.isEmpty()) {
                    if (options1 >= cityList.size()) {
                        options1 = cityList.size() - 1;
                    }
                    List<String> cities = cityList.get(options1);
                    if (!cities.isEmpty()) {
                        if (option2 >= cities.size()) {
                            option2 = cities.size() - 1;
                        }
                        addressBean.City = cities.get(option2);
                    } else {
                        addressBean.City = "";
                    }
                } else {
                    addressBean.City = "";
                }

                if (!districtList.isEmpty()) {
                    if (options1 >= districtList.size()) {
                        options1 = districtList.size() - 1;
                    }
                    List<List<String>> cityAreas = districtList.get(options1);
                    if (!cityAreas.isEmpty()) {
                        if (option2 >= cityAreas.size()) {
                            option2 = cityAreas.size() - 1;
                        }
                        List<String> areas = cityAreas.get(option2);
                        if (!areas.isEmpty()) {
                            if (options3 >= areas.size()) {
                                options3 = areas.size() - 1;
                            }
                            addressBean.Area = areas.get(options3);
                        } else {
                            addressBean.Area = "";
                        }
                    } else {
                        addressBean.Area = "";
                    }
                } else {
                    addressBean.Area = "";
                }

                // getAddressString may also overwrite City with Province for the listed city
                // names, so it runs after all three fields are set.
                tvAddress.setText(getAddressString());
            }
        });
    }

    /**
     * Builds the region label from Province, City and Area joined by spaces, dropping empty parts.
     * When City is one of the listed municipality or special-region names, City is overwritten
     * with Province and the label is only Province plus Area. For example, Province P, one of
     * those city names and Area A give "P A", and City becomes P. The method therefore changes
     * addressBean as a side effect.
     */
    private String getAddressString() {
        String city = addressBean.City;
        String str = "";
        if ("北京市".equals(city) ||"上海市".equals(city) ||"天津市".equals(city) ||"重庆市".equals(city) ||"澳门".equals(city) ||"香港".equals(city) ) {
            addressBean.City = addressBean.Province;
            str = (TextUtils.isEmpty(addressBean.Province) ? "" : addressBean.Province) + (TextUtils.isEmpty(addressBean.Area) ? "" : " " + addressBean.Area);
        } else {
            str = (TextUtils.isEmpty(addressBean.Province) ? "" : addressBean.Province) + (TextUtils.isEmpty(addressBean.City) ? "" : " " + addressBean.City) + (TextUtils.isEmpty(addressBean.Area) ? "" : " " + addressBean.Area);
        }
        return str;
    }

    @Override
    public void setUiBeforShow() {
         etName.setText(addressBean.Name);
        etName.setSelection(etName.getText().length());
        etPhone.setText(addressBean.Mobile);
        tvAddress.setText(getAddressString());
        etStreet.setText(addressBean.Address);
        // Picker positions default to 0 and are replaced only when a matching name is found, so an
        // unknown province, city or area falls back to the first entry of its column.
        int option1 = 0, option2 = 0, option3 = 0;
        if (!(provinceList == null || provinceList.isEmpty() )) {
            // Exact-name linear search; the first matching province wins.
            if (!StringUtils.isEmpty(addressBean.Province)) {
                int index = 0;
                for (ProvinceBean provinceBean : provinceList) {
                    if (!StringUtils.isEmpty(provinceBean.getName()) && provinceBean.getName().equals(addressBean.Province)) {
                        option1 = index;
                        break;
                    }
                    index++;
                }
            }
        }

        if (!(cityList == null || cityList.isEmpty() )) {
            if (!StringUtils.isEmpty(addressBean.City)) {
                // Searches the city list of the province chosen for option1 and keeps the index
                // of the first match.
                outter:
                for (List<String> cities : cityList.subList(option1, option1 + 1)) {
                    if (cities != null && !cities.isEmpty()) {
                        // index within the current province's city list
                        int index = 0;
                        for (String city : cities) {
                            if (!StringUtils.isEmpty(city) && city.equals(addressBean.City)) {
                                option2 = index;
                                break outter;
                            }
                            index++;
                        }
                    }
                }
            }
        }

        if (!(districtList == null || districtList.isEmpty() )) {
            if (!StringUtils.isEmpty(addressBean.Area)) {
                // Same first-match search for the area, in the area list of the city chosen for
                // option1/option2.
                outter:
                for (List<List<String>> cityAreas : districtList.subList(option1, option1 + 1)) {
                    if (cityAreas != null && !cityAreas.isEmpty()) {
                        for (List<String> areas : cityAreas.subList(option2, option2 + 1)) {
                            if (areas != null && !areas.isEmpty()) {
                                // index within the current city's area list
                                int index = 0;
                                for (String area : areas) {
                                    if (!StringUtils.isEmpty(area) && area.equals(addressBean.Area)) {
                                        option3 = index;
                                        break outter;
                                    }
                                    index++;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Applies the found indices, so opening the picker starts on the current address.
        pvOptions.setSelectOptions(option1, option2, option3);
        // Listeners are set again each time this runs, replacing the earlier ones instead of
        // adding more.
        linearSelectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                // The region is read from the label rather than from addressBean, so the last
                // check passes only when a region was picked or prefilled.
                String address = tvAddress.getText().toString();
                String street = etStreet.getText().toString();

                RegularUtils regularUtils = RegularUtils.getRegular();
                // Checks run in the order name, phone, phone format, street, region. Only the
                // first failure shows a toast, and nothing is saved. A phone passes if it matches
                // either the mobile or the landline pattern from RegularUtils.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showNormalToast(ctx, "收货人姓名不能为空");
                } else if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showNormalToast(ctx, "收货人电话不能为空");
                } else if (!regularUtils.isMatches(regularUtils.MobilePhoneNum, phone) && !regularUtils.isMatches(regularUtils.TelePhoneNum, phone)) {
                    ToastUtils.showNormalToast(ctx, "电话号码格式不对");
                } else if (StringUtils.isEmpty(street)) {
                    ToastUtils.showNormalToast(ctx, "详细地址不能为空");
                } else if (StringUtils.isEmpty(address)) {
                    ToastUtils.showNormalToast(ctx, "请选择所在地区");
                } else {
                    // Province, City and Area were already written by the picker or setAddress, so
                    // only the text fields are copied here. The dialog does not dismiss itself on
                    // success.
                    addressBean.Name = name;
                    addressBean.Mobile = phone;
                    addressBean.Address = street;

                    if (listener != null) {
                        listener.onModifyAddress(addressBean);
                    }
                }
            }
        });
    }

    /**
     * Expects a JSON array of province objects, each with a name and an optional city array; each
     * city has a name and an optional area array of strings. Entries are appended without clearing
     * the lists, so a second call adds them again. A province with no cities still gets an empty
     * city list and an empty area list, which keeps the three lists aligned by index. A
     * JSONException ends parsing and keeps what was already added.
     */
    public void parseJson(String jsonData){
        try{
            JSONArray rootArray = new JSONArray(jsonData);
            if(rootArray!=null&&rootArray.length()>0){
                for(int i=0;i<rootArray.length();i++){
                    JSONObject provinceObject = rootArray.optJSONObject(i);
                    // getString throws when the name is missing, whereas a missing city name
                    // becomes an empty string through optString.
                    String name = provinceObject.getString("name");              //获取省的名称
                    Log.e("AddAddressDialog", "parseJson--------" +name);
                    provinceList.add(new ProvinceBean(name));                     //保存省份名称

                    JSONArray cityArray = provinceObject.optJSONArray("city");
                    ArrayList<String> provinceCityList = new ArrayList<>();       //保存市级行政区
                    ArrayList<List<String>> cityAreaList = new ArrayList<>();      //保存县级行政区

                    if(cityArray!=null&&cityArray.length()>0){
                        for(int k=0;k<cityArray.length();k++){
                            JSONObject cityObject = cityArray.optJSONObject(k);
                            String cityName = cityObject.optString("name");
                            provinceCityList.add(cityName);                     //保存市级行政区名称

                            ArrayList<String> areaList = new ArrayList<>();     //保存县级行政区名称
                            JSONArray areaArray = cityObject.optJSONArray("area");
                            if(areaArray!=null&&areaArray.length()>0){
                                for(int j=0;j<areaArray.length();j++){
                                    String areaName = areaArray.getString(j);
                                    areaList.add(areaName);               //保存县级行政区名称
                                }
                            }
                            cityAreaList.add(areaList);                  //保存县级行政区名称
                        }
                    }
                    districtList.add(cityAreaList);  //保存县级行政区名称
                    cityList.add(provinceCityList);   //保存市级行政区名称
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Receives the edited Address when Update passes validation. If it is null, the result is
     * dropped.
     */
    private IModifyAddressListener listener;
    public void setOnModifyAddressListener(IModifyAddressListener listener) {
        this.listener = listener;
    }
    public interface IModifyAddressListener {
        void onModifyAddress(Address address);
    }
}
