package com.velsabex.android.ui.carOwner;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCarOwnerBinding;
import com.velsabex.android.network.model.DistrictTreeResponse;
import com.velsabex.android.utils.CityDataManager;

import java.util.ArrayList;
import java.util.List;

public class CarOwnerFragment extends Fragment {
    private FragmentCarOwnerBinding binding;
    private PopupWindow filterPopupWindow;
    private PopupWindow cityPopupWindow;
    private int currentTab = 0;
    private boolean isFilterOverlayVisible = false;
    private String selectedCityName = null; // null means all cities

    // Filter state
    private int selectedTimeFilter = -1; // -1=all, 0=30 minutes, 1=1 hour
    private int selectedDistanceFilter = -1; // -1=all, 0=3km, 1=5km, 2=10km
    private int selectedTypeFilter = -1; // -1=all, 0=carpool, 1=exclusive
    private int selectedHighwayFilter = -1; // -1=all, 0=negotiate, 1=bear, 2=no
    private boolean filterCityAll = false; // "all cities" selected in the top filter bar
    // Independent remark filters
    private boolean filterNoPets = false;
    private boolean filterNoLuggage = false;
    private boolean filterPaid = false;
    private boolean filterThankFee = false;
    private boolean filterInvitation = false;

    // Location related
    private String currentAddress;
    /**
     * Only its first two characters are read, to build the province id.
     */
    private String currentDistrictId; // used to determine the province
    private List<DistrictTreeResponse.District> districtTreeData;
    private View cachedCityOverlayView; // city selector view, created once and reused
    private boolean isCityOverlayPrepared = false;

    /**
     * A fresh overlay view and popup are built on every open. The visibility flag makes a second
     * call while the popup is open a no-op.
     */
    private void showFilterOverlay() {
        if (isFilterOverlayVisible)
            return;

        Log.i("CarOwnerFragment", "\u663e\u793a\u7b5b\u9009\u6d6e\u5c42\uff0c\u5f53\u524dTab: " + currentTab);

        isFilterOverlayVisible = true;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View filterOverlay = inflater.inflate(R.layout.filter_overlay_content, null);

        setupFilterOverlayContent(filterOverlay);

        filterPopupWindow = new PopupWindow(
                filterOverlay,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside touch plus focus let a tap outside or the back key close the popup. The
        // background drawable is what lets outside touches dismiss it on older platform versions.
        filterPopupWindow.setOutsideTouchable(true);
        filterPopupWindow.setFocusable(true);
        filterPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_overlay_background));
        filterPopupWindow.setElevation(16);
        // Every way of closing (outside tap, back, apply) runs this listener. Without the reset,
        // the guard above would block every later open.
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isFilterOverlayVisible = false;
                Log.i("CarOwnerFragment", "\u7b5b\u9009\u6d6e\u5c42\u88ab\u5173\u95ed");
            }
        });

        // Position the overlay below the advanced filter button
        int[] location = new int[2];
        binding.advancedFilterText.getLocationOnScreen(location);
        int[] parentLocation = new int[2];
        binding.swipeRefreshLayout.getLocationOnScreen(parentLocation);

        int x = 16; // left margin
        // The offset is in raw pixels relative to the refresh layout. Example: button top 400,
        // layout top 250, height 60 gives y = 400 - 250 + 60 + 8 = 218.
        int y = location[1] - parentLocation[1] + binding.advancedFilterText.getHeight() + 8; // 8px gap below the button

        Log.i("CarOwnerFragment", "\u9ad8\u7ea7\u7b5b\u9009\u6309\u94ae\u5c4f\u5e55\u4f4d\u7f6e: x=" + location[0] + ", y=" + location[1]);
        Log.i("CarOwnerFragment", "\u7236\u5bb9\u5668\u5c4f\u5e55\u4f4d\u7f6e: x=" + parentLocation[0] + ", y=" + parentLocation[1]);
        Log.i("CarOwnerFragment", "\u7b5b\u9009\u6d6e\u5c42\u4f4d\u7f6e: x=" + x + ", y=" + y);

        // With NO_GRAVITY, x and y are offsets from the window's top-left corner. The parent view
        // only supplies the window.
        filterPopupWindow.showAtLocation(binding.swipeRefreshLayout, Gravity.NO_GRAVITY, x, y);

        Log.i("CarOwnerFragment", "\u7b5b\u9009\u6d6e\u5c42\u5df2\u663e\u793a\uff0c\u57ce\u5e02\u7b5b\u9009\u72b6\u6001: " + (currentTab == 1 ? "\u663e\u793a" : "\u9690\u85cf"));
    }

    /**
     * The flag is cleared before dismiss. The dismiss listener then clears it again, which has no
     * further effect.
     */
    private void hideFilterOverlay() {
        if (!isFilterOverlayVisible)
            return;

        Log.i("CarOwnerFragment", "\u9690\u85cf\u7b5b\u9009\u6d6e\u5c42");
        isFilterOverlayVisible = false;

        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
        }

        Log.i("CarOwnerFragment", "\u7b5b\u9009\u6d6e\u5c42\u5df2\u9690\u85cf");
    }

    /**
     * Listeners are wired first. The final repaint then draws the stored state, so reopening shows
     * the earlier choices.
     */
    private void setupFilterOverlayContent(View filterOverlay) {
        // Time filter buttons
        setupTimeFilterButtons(filterOverlay);

        // Distance filter buttons
        setupDistanceFilterButtons(filterOverlay);

        // Type filter buttons
        setupTypeFilterButtons(filterOverlay);

        // Highway fee filter buttons
        setupHighwayFilterButtons(filterOverlay);

        // Remark filter buttons
        setupRemarkFilterButtons(filterOverlay);

        // Clear / apply buttons
        setupFilterActionButtons(filterOverlay);

        // Initial selection state
        updateFilterSelection(filterOverlay);
    }

    private void setupTimeFilterButtons(View filterOverlay) {
        Button time30min = filterOverlay.findViewById(R.id.filter_time_30min);
        Button time1hour = filterOverlay.findViewById(R.id.filter_time_1hour);
        Button timeAll = filterOverlay.findViewById(R.id.filter_time_all);

        // Tapping the chosen option again sends the group back to -1. Within a group only one
        // value is ever active.
        time30min.setOnClickListener(v -> {
            selectedTimeFilter = (selectedTimeFilter == 0) ? -1 : 0;
            updateFilterSelection(filterOverlay);
        });

        time1hour.setOnClickListener(v -> {
            selectedTimeFilter = (selectedTimeFilter == 1) ? -1 : 1;
            updateFilterSelection(filterOverlay);
        });

        // This button always sets -1 and never toggles.
        timeAll.setOnClickListener(v -> {
            selectedTimeFilter = -1;
            updateFilterSelection(filterOverlay);
        });
    }

    /**
     * Distance has no all button. Tapping the chosen option again, or using clear, is the only way
     * back to -1.
     */
    private void setupDistanceFilterButtons(View filterOverlay) {
        Button distance3km = filterOverlay.findViewById(R.id.filter_distance_3km);
        Button distance5km = filterOverlay.findViewById(R.id.filter_distance_5km);
        Button distance10km = filterOverlay.findViewById(R.id.filter_distance_10km);

        distance3km.setOnClickListener(v -> {
            selectedDistanceFilter = (selectedDistanceFilter == 0) ? -1 : 0;
            updateFilterSelection(filterOverlay);
        });

        distance5km.setOnClickListener(v -> {
            selectedDistanceFilter = (selectedDistanceFilter == 1) ? -1 : 1;
            updateFilterSelection(filterOverlay);
        });

        distance10km.setOnClickListener(v -> {
            selectedDistanceFilter = (selectedDistanceFilter == 2) ? -1 : 2;
            updateFilterSelection(filterOverlay);
        });
    }

    /**
     * Type and highway follow the same toggle rule as distance, also with no all button.
     */
    private void setupTypeFilterButtons(View filterOverlay) {
        Button typeCarpool = filterOverlay.findViewById(R.id.filter_type_carpool);
        Button typeExclusive = filterOverlay.findViewById(R.id.filter_type_exclusive);

        typeCarpool.setOnClickListener(v -> {
            selectedTypeFilter = (selectedTypeFilter == 0) ? -1 : 0;
            updateFilterSelection(filterOverlay);
        });

        typeExclusive.setOnClickListener(v -> {
            selectedTypeFilter = (selectedTypeFilter == 1) ? -1 : 1;
            updateFilterSelection(filterOverlay);
        });
    }

    private void setupHighwayFilterButtons(View filterOverlay) {
        Button highwayNegotiate = filterOverlay.findViewById(R.id.filter_highway_negotiate);
        Button highwayBear = filterOverlay.findViewById(R.id.filter_highway_bear);
        Button highwayNo = filterOverlay.findViewById(R.id.filter_highway_no);

        highwayNegotiate.setOnClickListener(v -> {
            selectedHighwayFilter = (selectedHighwayFilter == 0) ? -1 : 0;
            updateFilterSelection(filterOverlay);
        });

        highwayBear.setOnClickListener(v -> {
            selectedHighwayFilter = (selectedHighwayFilter == 1) ? -1 : 1;
            updateFilterSelection(filterOverlay);
        });

        highwayNo.setOnClickListener(v -> {
            selectedHighwayFilter = (selectedHighwayFilter == 2) ? -1 : 2;
            updateFilterSelection(filterOverlay);
        });
    }

    /**
     * Remark filters are independent flags, and any combination may be on at once.
     */
    private void setupRemarkFilterButtons(View filterOverlay) {
        Button noPets = filterOverlay.findViewById(R.id.filter_remark_no_pets);
        Button noLuggage = filterOverlay.findViewById(R.id.filter_remark_no_luggage);
        Button paid = filterOverlay.findViewById(R.id.filter_remark_paid);
        Button thankFee = filterOverlay.findViewById(R.id.filter_remark_thank_fee);
        Button invitation = filterOverlay.findViewById(R.id.filter_remark_invitation);

        noPets.setOnClickListener(v -> {
            filterNoPets = !filterNoPets;
            updateFilterSelection(filterOverlay);
        });

        noLuggage.setOnClickListener(v -> {
            filterNoLuggage = !filterNoLuggage;
            updateFilterSelection(filterOverlay);
        });

        paid.setOnClickListener(v -> {
            filterPaid = !filterPaid;
            updateFilterSelection(filterOverlay);
        });

        thankFee.setOnClickListener(v -> {
            filterThankFee = !filterThankFee;
            updateFilterSelection(filterOverlay);
        });

        invitation.setOnClickListener(v -> {
            filterInvitation = !filterInvitation;
            updateFilterSelection(filterOverlay);
        });
    }

    private void setupFilterActionButtons(View filterOverlay) {
        View clearButton = filterOverlay.findViewById(R.id.filter_clear);
        View applyButton = filterOverlay.findViewById(R.id.filter_apply);

        // Clear resets and repaints but neither reloads nor closes. The list only changes on
        // apply.
        clearButton.setOnClickListener(v -> {
            clearAllFilters();
            updateFilterSelection(filterOverlay);
        });

        // The reload runs before hiding. Closing by an outside tap keeps the changed fields but
        // does not reload.
        applyButton.setOnClickListener(v -> {
            applyFilters();
            hideFilterOverlay();
        });
    }

    /**
     * The selected city name is left as is, and the top bar is not repainted here.
     */
    private void clearAllFilters() {
        selectedTimeFilter = -1;
        selectedDistanceFilter = -1;
        selectedTypeFilter = -1;
        selectedHighwayFilter = -1;
        filterCityAll = false;
        filterNoPets = false;
        filterNoLuggage = false;
        filterPaid = false;
        filterThankFee = false;
        filterInvitation = false;

        Log.i("CarOwnerFragment", "\u5df2\u6e05\u7a7a\u6240\u6709\u7b5b\u9009\u6761\u4ef6");
    }

    /**
     * Logs every filter value, then reloads the order list.
     */
    private void applyFilters() {
        Log.i("CarOwnerFragment", "\u5e94\u7528\u7b5b\u9009\u6761\u4ef6:");
        Log.i("CarOwnerFragment", "  \u65f6\u95f4\u7b5b\u9009: " + selectedTimeFilter);
        Log.i("CarOwnerFragment", "  \u8ddd\u79bb\u7b5b\u9009: " + selectedDistanceFilter);
        Log.i("CarOwnerFragment", "  \u7c7b\u578b\u7b5b\u9009: " + selectedTypeFilter);
        Log.i("CarOwnerFragment", "  \u9ad8\u901f\u8d39\u7b5b\u9009: " + selectedHighwayFilter);
        Log.i("CarOwnerFragment", "  \u5168\u90e8\u57ce\u5e02: " + filterCityAll);
        Log.i("CarOwnerFragment", "  \u4e0d\u770b\u5e26\u5ba0\u7269: " + filterNoPets);
        Log.i("CarOwnerFragment", "  \u4e0d\u770b\u5e26\u5927\u4ef6\u884c\u674e: " + filterNoLuggage);
        Log.i("CarOwnerFragment", "  \u5df2\u652f\u4ed8: " + filterPaid);
        Log.i("CarOwnerFragment", "  \u6709\u611f\u8c22\u8d39: " + filterThankFee);
        Log.i("CarOwnerFragment", "  \u4e58\u5ba2\u9080\u8bf7: " + filterInvitation);

        // Reload orders with the new filters
        loadPassengerOrders();
    }

    /**
     * Every button is repainted from the fields after each change. Only the time group has an all
     * button, so -1 shows nothing selected in the other groups.
     */
    private void updateFilterSelection(View filterOverlay) {
        // Time filter buttons
        Button time30min = filterOverlay.findViewById(R.id.filter_time_30min);
        Button time1hour = filterOverlay.findViewById(R.id.filter_time_1hour);
        Button timeAll = filterOverlay.findViewById(R.id.filter_time_all);

        updateButtonSelection(time30min, selectedTimeFilter == 0);
        updateButtonSelection(time1hour, selectedTimeFilter == 1);
        updateButtonSelection(timeAll, selectedTimeFilter == -1);

        // Distance filter buttons
        Button distance3km = filterOverlay.findViewById(R.id.filter_distance_3km);
        Button distance5km = filterOverlay.findViewById(R.id.filter_distance_5km);
        Button distance10km = filterOverlay.findViewById(R.id.filter_distance_10km);

        updateButtonSelection(distance3km, selectedDistanceFilter == 0);
        updateButtonSelection(distance5km, selectedDistanceFilter == 1);
        updateButtonSelection(distance10km, selectedDistanceFilter == 2);

        // Type filter buttons
        Button typeCarpool = filterOverlay.findViewById(R.id.filter_type_carpool);
        Button typeExclusive = filterOverlay.findViewById(R.id.filter_type_exclusive);

        updateButtonSelection(typeCarpool, selectedTypeFilter == 0);
        updateButtonSelection(typeExclusive, selectedTypeFilter == 1);

        // Highway fee filter buttons
        Button highwayNegotiate = filterOverlay.findViewById(R.id.filter_highway_negotiate);
        Button highwayBear = filterOverlay.findViewById(R.id.filter_highway_bear);
        Button highwayNo = filterOverlay.findViewById(R.id.filter_highway_no);

        updateButtonSelection(highwayNegotiate, selectedHighwayFilter == 0);
        updateButtonSelection(highwayBear, selectedHighwayFilter == 1);
        updateButtonSelection(highwayNo, selectedHighwayFilter == 2);

        // Remark filter buttons
        Button noPets = filterOverlay.findViewById(R.id.filter_remark_no_pets);
        Button noLuggage = filterOverlay.findViewById(R.id.filter_remark_no_luggage);
        Button paid = filterOverlay.findViewById(R.id.filter_remark_paid);
        Button thankFee = filterOverlay.findViewById(R.id.filter_remark_thank_fee);
        Button invitation = filterOverlay.findViewById(R.id.filter_remark_invitation);

        updateButtonSelection(noPets, filterNoPets);
        updateButtonSelection(noLuggage, filterNoLuggage);
        updateButtonSelection(paid, filterPaid);
        updateButtonSelection(thankFee, filterThankFee);
        updateButtonSelection(invitation, filterInvitation);
    }

    /**
     * setSelected drives state-based backgrounds. Text color and weight are set by hand, so both
     * have to change together.
     */
    private void updateButtonSelection(Button button, boolean isSelected) {
        button.setSelected(isSelected);
        if (isSelected) {
            button.setTextColor(getResources().getColor(android.R.color.white));
            button.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        } else {
            button.setTextColor(getResources().getColor(R.color.text_secondary));
            button.setTypeface(android.graphics.Typeface.DEFAULT);
        }
    }

    /**
     * Returns early once the binding is gone, e.g. after the view is destroyed.
     */
    private void updateTopFilterSelection() {
        if (binding == null || binding.cityAllText == null)
            return;
        TextView tv = binding.cityAllText;
        // Unselected style when no city is chosen
        if (selectedCityName == null && !filterCityAll) {
            tv.setTextColor(getResources().getColor(R.color.text_secondary));
            tv.setTypeface(android.graphics.Typeface.DEFAULT);
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_primary));
            tv.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        }
        tv.setBackgroundResource(R.drawable.filter_background);
        // The all-cities label wins whenever filterCityAll is set, even if a city name is still
        // stored.
        tv.setText((selectedCityName == null || filterCityAll) ? "\u5168\u90e8\u57ce\u5e02" : selectedCityName);
    }

    // Show the city selector overlay
    private void showCitySelector() {
        // Close an already open selector before reopening
        if (cityPopupWindow != null && cityPopupWindow.isShowing()) {
            // A view can sit in only one window at a time. Dismissing the open popup releases the
            // cached view before a new PopupWindow wraps it again.
            cityPopupWindow.dismiss();
        }

        // Create the cached view only once
        if (cachedCityOverlayView == null) {
            cachedCityOverlayView = LayoutInflater.from(getContext()).inflate(R.layout.city_selector_overlay, null);
            setupCityOverlay(cachedCityOverlayView);
            isCityOverlayPrepared = true;
        } else {
            // Reuse the cached view and refresh its content
            populateRecommendedCities(cachedCityOverlayView);
            // The query passed here is always empty and the search box is not read, so the list
            // shows every entry again.
            filterAndRenderCities(cachedCityOverlayView, "");
            attachHotCityClickListeners(cachedCityOverlayView);
        }

        cityPopupWindow = new PopupWindow(
                cachedCityOverlayView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cityPopupWindow.setOutsideTouchable(true);
        cityPopupWindow.setFocusable(true);
        cityPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.sort_overlay_background));
        cityPopupWindow.setElevation(16);

        int[] location = new int[2];
        binding.cityAllText.getLocationOnScreen(location);
        int[] parentLocation = new int[2];
        binding.swipeRefreshLayout.getLocationOnScreen(parentLocation);
        int x = 16;
        // Same placement rule as the filter overlay: 16 px from the left, 8 px below the city
        // label.
        int y = location[1] - parentLocation[1] + binding.cityAllText.getHeight() + 8;
        cityPopupWindow.showAtLocation(binding.swipeRefreshLayout, Gravity.NO_GRAVITY, x, y);
    }

    private void setupCityOverlay(View root) {
        // Search box
        android.widget.EditText et = root.findViewById(R.id.et_search_city);
        if (et != null) {
            et.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    // The query is trimmed on every change, and a null Editable counts as an empty
                    // query.
                    filterAndRenderCities(root, s == null ? "" : s.toString().trim());
                }
            });
        }

        // Fill the recommended cities
        populateRecommendedCities(root);

        // Recommended city click handler (built here but not attached)
        View.OnClickListener hotCityClick = v -> {
            // The all-cities button is matched by id before anything else. It clears the city and
            // sets the all flag.
            if (v.getId() == R.id.btn_city_all) {
                selectCity(null, "\u5168\u90e8\u57ce\u5e02", true);
            } else {
                Object tag = v.getTag();
                // populateRecommendedCities sets the tag as {id, name}. Buttons without such a tag
                // fall back to parsing their label.
                if (tag instanceof String[]) {
                    String[] pair = (String[]) tag;
                    if (pair.length >= 2) {
                        Log.i("CarOwnerFragment", "\u70b9\u51fb\u63a8\u8350\u57ce\u5e02: " + pair[1] + " (" + pair[0] + ")");
                        selectCity(pair[0], pair[1], false);
                        return;
                    }
                }
                // Fallback: look the city up by its button text
                if (v instanceof Button) {
                    String text = ((Button) v).getText().toString();
                    // Strip the count after the space
                    int sp = text.indexOf(' ');
                    String name = sp > 0 ? text.substring(0, sp) : text;
                    // When no id matches the name, the click only logs a warning and the selection
                    // stays as it was.
                    String id = findCityIdByName(name);
                    if (id != null) {
                        Log.i("CarOwnerFragment", "\u70b9\u51fb\u63a8\u8350\u57ce\u5e02(\u89e3\u6790): " + name + " (" + id + ")");
                        selectCity(id, name, false);
                        return;
                    }
                    Log.w("CarOwnerFragment", "\u63a8\u8350\u57ce\u5e02\u672a\u627e\u5230ID, \u6587\u672c=" + text);
                }
            }
        };
        attachHotCityClickListeners(root);

        // Initial render of the city list
        filterAndRenderCities(root, "");
    }

    // Bind click handlers to the recommended city buttons
    private void attachHotCityClickListeners(View root) {
        // setOnClickListener replaces any earlier listener, so calling this on every open does not
        // stack handlers.
        View.OnClickListener hotCityClick = v -> {
            if (v.getId() == R.id.btn_city_all) {
                selectCity(null, "\u5168\u90e8\u57ce\u5e02", true);
            } else {
                Object tag = v.getTag();
                if (tag instanceof String[]) {
                    String[] pair = (String[]) tag;
                    if (pair.length >= 2) {
                        Log.i("CarOwnerFragment", "\u70b9\u51fb\u63a8\u8350\u57ce\u5e02: " + pair[1] + " (" + pair[0] + ")");
                        selectCity(pair[0], pair[1], false);
                        return;
                    }
                }
                if (v instanceof Button) {
                    String text = ((Button) v).getText().toString();
                    int sp = text.indexOf(' ');
                    String name = sp > 0 ? text.substring(0, sp) : text;
                    String id = findCityIdByName(name);
                    if (id != null) {
                        Log.i("CarOwnerFragment", "\u70b9\u51fb\u63a8\u8350\u57ce\u5e02(\u89e3\u6790): " + name + " (" + id + ")");
                        selectCity(id, name, false);
                        return;
                    }
                    Log.w("CarOwnerFragment", "\u63a8\u8350\u57ce\u5e02\u672a\u627e\u5230ID, \u6587\u672c=" + text);
                }
            }
        };
        // This covers the all-cities button plus the same eight slots as slotIds in
        // populateRecommendedCities. The two lists must stay in step.
        int[] hotBtnIds = {
                R.id.btn_city_all,
                R.id.btn_city_guangzhou,
                R.id.btn_city_zhuhai,
                R.id.btn_city_dongguan,
                R.id.btn_city_huizhou,
                R.id.btn_city_zhongshan,
                R.id.btn_city_fo_shan,
                R.id.btn_city_jiangmen,
                R.id.btn_city_zhanjiang,
        };
        for (int id : hotBtnIds) {
            View b = root.findViewById(id);
            // Ids missing from the inflated layout are skipped.
            if (b != null) {
                b.setOnClickListener(hotCityClick);
            }
        }
    }

    // Fill the recommended city buttons with cities of the current province
    private void populateRecommendedCities(View root) {
        // Without tree data the slot buttons keep their layout text and any earlier tags.
        if (districtTreeData == null || districtTreeData.isEmpty())
            return;
        // Resolve the current province
        DistrictTreeResponse.District provinceNode = resolveCurrentProvince();
        if (provinceNode == null || provinceNode.getChildren() == null)
            return;

        // Cities sorted by number of sub-districts, descending
        List<DistrictTreeResponse.District> cities = new ArrayList<>(provinceNode.getChildren());
        cities.sort((a, b) -> {
            int ca = a.getChildren() != null ? a.getChildren().size() : 0;
            int cb = b.getChildren() != null ? b.getChildren().size() : 0;
            return Integer.compare(cb, ca);
        });

        // Eight button slots
        int[] slotIds = new int[] {
                R.id.btn_city_guangzhou,
                R.id.btn_city_zhuhai,
                R.id.btn_city_dongguan,
                R.id.btn_city_huizhou,
                R.id.btn_city_zhongshan,
                R.id.btn_city_fo_shan,
                R.id.btn_city_jiangmen,
                R.id.btn_city_zhanjiang
        };
        // The first eight cities, or fewer, fill the slots in order. Unused slots are hidden and
        // disabled and lose their tag, so a tag from an earlier province can't be clicked.
        List<DistrictTreeResponse.District> top = CityDataManager.getInstance().getRecommendedForProvince(provinceNode,
                8);
        for (int i = 0; i < slotIds.length; i++) {
            Button btn = root.findViewById(slotIds[i]);
            if (btn == null)
                continue;
            if (i < top.size()) {
                DistrictTreeResponse.District city = top.get(i);
                // The number shown is the city's child-node count, or 0 when children is null. The
                // label "Name 5" is what the text fallback in the click handler splits.
                int orderCount = city.getChildren() != null ? city.getChildren().size() : 0;
                btn.setVisibility(View.VISIBLE);
                btn.setText(city.getName() + " " + orderCount);
                // Tag holds id and name for the click handler
                btn.setTag(new String[] { city.getId(), city.getName() });
                btn.setEnabled(true);
            } else {
                // Hide unused slots
                btn.setVisibility(View.GONE);
                btn.setTag(null);
                btn.setEnabled(false);
            }
        }
    }

    // Find the province node by the district id prefix or by name in the current address
    private DistrictTreeResponse.District resolveCurrentProvince() {
        if (districtTreeData == null)
            return null;
        String provinceIdPrefix = null;
        // An id shorter than two characters skips the id match entirely.
        if (currentDistrictId != null && currentDistrictId.length() >= 2) {
            provinceIdPrefix = currentDistrictId.substring(0, 2) + "0000"; // e.g. 44 -> 440000
        }
        // 1) Exact match on the province id
        if (provinceIdPrefix != null) {
            for (DistrictTreeResponse.District node : districtTreeData) {
                if (provinceIdPrefix.equals(node.getId()))
                    return node;
            }
        }
        // 2) Province name contained in the address
        if (currentAddress != null) {
            for (DistrictTreeResponse.District node : districtTreeData) {
                // The first province whose name appears anywhere in the address wins, so the list
                // order settles any overlap.
                if (node.getName() != null && currentAddress.contains(node.getName()))
                    return node;
            }
        }
        // 3) Fall back to the first province
        if (!districtTreeData.isEmpty())
            return districtTreeData.get(0);
        return null;
    }
}
