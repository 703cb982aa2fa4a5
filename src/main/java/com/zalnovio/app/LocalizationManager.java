/*
 * Process-wide holder for the translation table read from app.json, plus locale helpers for number
 * formatting and layout direction. The table starts empty, so any lookup made before
 * setTranslations returns its key unchanged.
 */
package com.zalnovio.app;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizationManager {

	private static final LocalizationManager sInstance = new LocalizationManager();

	private JSONObject mTranslations = new JSONObject();

	public static LocalizationManager getInstance() {
		return sInstance;
	}

	public void setTranslations(JSONObject translations) {
		// Replaces the whole table; keys are looked up only in the object passed last.
		mTranslations = translations;
	}

	/** The translation of key (else the key) with each {name} replaced by its param. */
	public String getTranslatedString(String key, HashMap<String, String> params) {
		// The key is its own fallback. For example, "{count} views" with count mapped to "89"
		// gives "89 views".
		String result = mTranslations.optString(key, key);
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				result = result.replace("{" + param.getKey() + "}", param.getValue());
			}
		}
		return result;
	}

	public String formatNumber(long number) {
		return NumberFormat.getInstance().format(number);
	}

	public boolean isRtl() {
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}
}
