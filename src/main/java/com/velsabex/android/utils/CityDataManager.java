/*
 * Holds the province and city tree as a process-wide singleton and derives lookup structures from
 * it. prepareAsync builds a flat city list and a map from city id to initial letter on one
 * background thread. It then sets the prepared flag and posts the listener to the main thread.
 * Until that build has run, the readers return empty or null results. getGroupedByInitial memoizes
 * its output per keyword. Initials come from ICU transliteration loaded by reflection, with a
 * plain-letter fallback.
 */
package com.velsabex.android.utils;

import android.os.Handler;
import android.os.Looper;

import com.velsabex.android.network.model.DistrictTreeResponse;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 统一管理城市省市区数据，提供：
 * - 异步解析与预构建（避免主线程卡顿）
 * - 扁平城市列表缓存
 * - 按首字母分组缓存（带关键词缓存）
 * - 城市 -> 首字母 快速映射
 * - 简单的“推荐（热门）”城市生成策略（基于子项数量启发式）
 */
public class CityDataManager {
    private static final CityDataManager INSTANCE = new CityDataManager();

    public interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * One worker thread runs preparation tasks one at a time in submission order, so two builds
     * never interleave.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This flag is set only after the fields below are assigned. getProvinces checks it, while
     * getFlatCities, getInitialForCityId and getGroupedByInitial instead test their own fields for
     * null.
     */
    private final AtomicBoolean prepared = new AtomicBoolean(false);

    private List<DistrictTreeResponse.District> provinces;
    private List<DistrictTreeResponse.District> flatCities;
    private Map<String, String> cityIdToInitial;
    /**
     * Caches grouped results per keyword, with the empty string standing for no filter. It stays
     * null until preparation, so nothing is cached before then.
     */
    private Map<String, LinkedHashMap<String, List<DistrictTreeResponse.District>>> groupedCache;

    private CityDataManager() {}

    public static CityDataManager getInstance() {
        return INSTANCE;
    }

    public boolean isPrepared() {
        return prepared.get();
    }

    /**
     * 异步预处理数据，已预处理过时直接回调。
     */
    public void prepareAsync(List<DistrictTreeResponse.District> provinceList, OnPreparedListener listener) {
        // Empty input and an already-prepared manager both call the listener synchronously on the
        // caller's thread, not through the main handler.
        if (provinceList == null || provinceList.isEmpty()) {
            if (listener != null) listener.onPrepared();
            return;
        }
        // A call made while an earlier build is still queued also passes this check. Its task then
        // runs after the first one and replaces every field with the new list.
        if (prepared.get()) {
            if (listener != null) listener.onPrepared();
            return;
        }

        executor.execute(() -> {
            // 加载并构建扁平数据
            this.provinces = provinceList;
            List<DistrictTreeResponse.District> cities = new ArrayList<>();
            Map<String, String> id2Initial = new HashMap<>();

            for (DistrictTreeResponse.District province : provinceList) {
                // Provinces without children add nothing. Only the second level, the cities, is
                // flattened; levels below it are not.
                if (province.getChildren() == null) continue;
                for (DistrictTreeResponse.District city : province.getChildren()) {
                    cities.add(city);
                    String initial = getInitialLetter(city.getName());
                    // If two cities share an id, the later one overwrites the earlier initial in
                    // this map, while both stay in the flat list.
                    id2Initial.put(city.getId(), initial);
                }
            }

            this.flatCities = Collections.unmodifiableList(cities);
            this.cityIdToInitial = Collections.unmodifiableMap(id2Initial);
            // A fresh cache drops any groupings built from a previous list.
            this.groupedCache = new HashMap<>();

            prepared.set(true);
            if (listener != null) {
                // The listener runs on the main looper, so it may update views directly.
                mainHandler.post(listener::onPrepared);
            }
        });
    }

    /**
     * 获取省市区树（未预处理时返回 null）
     */
    public List<DistrictTreeResponse.District> getProvinces() {
        return prepared.get() ? provinces : null;
    }

    /**
     * 获取扁平城市列表（未预处理时返回空列表）
     */
    public List<DistrictTreeResponse.District> getFlatCities() {
        return flatCities != null ? flatCities : Collections.emptyList();
    }

    /**
     * 获取城市首字母（可能为 null）
     */
    public String getInitialForCityId(String cityId) {
        return cityIdToInitial != null ? cityIdToInitial.get(cityId) : null;
    }

    /**
     * 获取按首字母分组的数据，带关键词过滤。
     * @param keyword 过滤关键词（null/空表示不过滤）
     */
    public LinkedHashMap<String, List<DistrictTreeResponse.District>> getGroupedByInitial(String keyword) {
        // Null and empty keywords share the unfiltered cache entry. Matching is a case-sensitive
        // substring test on either the name or the full name.
        String k = keyword == null ? "" : keyword;
        if (groupedCache != null && groupedCache.containsKey(k)) {
            return groupedCache.get(k);
        }

        // TreeMap orders keys in natural String order, so '#' sorts before 'A'. For example,
        // initials B, # and A come out as #, A, B. The LinkedHashMap copy below keeps that order
        // for callers.
        Map<String, List<DistrictTreeResponse.District>> grouped = new TreeMap<>();
        for (DistrictTreeResponse.District city : getFlatCities()) {
            if (!k.isEmpty()) {
                String name = city.getName();
                String full = city.getFullName();
                if ((name == null || !name.contains(k)) && (full == null || !full.contains(k))) continue;
            }
            // When the map has no entry for this id, the letter is computed directly.
            String initial = getInitialForCityId(city.getId());
            if (initial == null) initial = getInitialLetter(city.getName());
            grouped.computeIfAbsent(initial, key -> new ArrayList<>()).add(city);
        }

        LinkedHashMap<String, List<DistrictTreeResponse.District>> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<DistrictTreeResponse.District>> e : grouped.entrySet()) {
            out.put(e.getKey(), e.getValue());
        }
        // The cached map and lists are returned directly. A caller that changes them also changes
        // later results for the same keyword.
        if (groupedCache != null) groupedCache.put(k, out);
        return out;
    }

    /**
     * 基于启发式为某省份生成“推荐城市”列表（按子项数量降序，取前 N）。
     */
    public List<DistrictTreeResponse.District> getRecommendedForProvince(DistrictTreeResponse.District province, int limit) {
        // Sorts a copy of the cities by each city's own child count, largest first. List.sort is
        // stable, so ties keep their source order. For example, counts 5, 12 and 3 with limit 2
        // give the cities with 12 and 5. A limit of zero or less returns all cities.
        if (province == null || province.getChildren() == null || province.getChildren().isEmpty()) return Collections.emptyList();
        List<DistrictTreeResponse.District> children = new ArrayList<>(province.getChildren());
        children.sort((a, b) -> {
            int la = a.getChildren() != null ? a.getChildren().size() : 0;
            int lb = b.getChildren() != null ? b.getChildren().size() : 0;
            return Integer.compare(lb, la);
        });
        if (limit > 0 && children.size() > limit) return new ArrayList<>(children.subList(0, limit));
        return children;
    }

    private String getInitialLetter(String cityName) {
        // Null or empty names fall into the '#' group.
        if (cityName == null || cityName.isEmpty()) return "#";
        try {
            // Only the first character is transliterated, and the first A–Z character in the
            // result becomes the initial.
            String first = cityName.substring(0, 1);
            String latin = transliterateToLatinUpper(first);
            if (latin != null && !latin.isEmpty()) {
                for (int i = 0; i < latin.length(); i++) {
                    char ch = latin.charAt(i);
                    if (ch >= 'A' && ch <= 'Z') return String.valueOf(ch);
                }
            }
        } catch (Exception ignored) {}
        // This fallback runs when transliteration yields no A–Z character; a letter is upper-cased
        // and returned. A Han character counts as a letter, so without ICU a Chinese name groups
        // under its own first character. Digits and symbols give '#'.
        char ch = cityName.charAt(0);
        if (Character.isLetter(ch)) return String.valueOf(Character.toUpperCase(ch));
        return "#";
    }

    // 通过反射使用 ICU Transliterator，不可用时返回 null
    private String transliterateToLatinUpper(String text) {
        try {
            // The class is looked up by name and called reflectively, so any failure, including an
            // absent class, returns null instead of throwing. A new transliterator is built on
            // every call. The rule chain romanizes Han characters, strips diacritics to ASCII and
            // upper-cases the result.
            Class<?> transliteratorClass = Class.forName("android.icu.text.Transliterator");
            Method getInstance = transliteratorClass.getMethod("getInstance", String.class);
            Object transliterator = getInstance.invoke(null, "Han-Latin/Names; Latin-ASCII; Any-Upper");
            Method transliterate = transliteratorClass.getMethod("transliterate", String.class);
            Object result = transliterate.invoke(transliterator, text);
            if (result != null) return result.toString();
        } catch (Throwable ignored) {}
        return null;
    }
}
