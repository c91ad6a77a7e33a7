/*
 * Reads and writes the app's settings through SaveUtils, using one fixed key per setting, and
 * stores the list of saved effects as a single JSON string. setEffecttoJson writes the whole list,
 * getneweffectJson parses it back in the same order, and setnewEffectJson combines the two to put
 * a new effect first. Every boolean getter here defaults to true when nothing has been saved.
 */
package com.elmerio.musicvolumeeq.manage;

import android.content.Context;
import android.text.TextUtils;

import com.elmerio.musicvolumeeq.bean.Effect;
import com.elmerio.musicvolumeeq.utils.SaveUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveManage {

    public static boolean getEarautostart(Context context) {
        return SaveUtils.getBoolean(context, "earautostart", true);
    }

    public static void setEarautostart(Context context, boolean earautostart) {
        SaveUtils.putBoolean(context, "earautostart", earautostart);
    }
    public static boolean getNotification(Context context) {
        return SaveUtils.getBoolean(context, "notification", true);
    }

    public static void setNotification(Context context, boolean notification) {
        SaveUtils.putBoolean(context, "notification", notification);
    }
    public static boolean getVirtualizer(Context context) {
        return SaveUtils.getBoolean(context, "virtualizer", true);
    }

    public static void setVirtualizer(Context context, boolean virtualizer) {
        SaveUtils.putBoolean(context, "virtualizer", virtualizer);
    }
    public static int getVirtualizerValues(Context context) {
        // No default is passed, so an unsaved value comes from SaveUtils's own getInt. The key
        // string must stay exactly as written, or values already saved under it are no longer
        // found.
        return SaveUtils.getInt(context, "virtualizerVaules");
    }

    public static void setVirtualizerValues(Context context, int values) {
        SaveUtils.putInt(context, "virtualizerVaules", values);
    }

    public static boolean getBassboost(Context context) {
        return SaveUtils.getBoolean(context, "bassboost", true);
    }

    public static void setBassboost(Context context, boolean bassboost) {
        SaveUtils.putBoolean(context, "bassboost", bassboost);
    }

    public static int getBassboostValues(Context context) {
        return SaveUtils.getInt(context, "bassboostValues");
    }

    public static void setBassboostValues(Context context, int values) {
        SaveUtils.putInt(context, "bassboostValues", values);
    }

    public static int getEffectposition(Context context) {
        // Defaults to 0 when nothing has been saved.
        return SaveUtils.getInt(context, "effectposition",0);
    }

    public static void setEffectposition(Context context, int position) {
        SaveUtils.putInt(context, "effectposition", position);
    }


    public static boolean getCustomEffect(Context context) {
        return SaveUtils.getBoolean(context, "customEffect", true);
    }

    public static void setCustomEffect(Context context, boolean customEffect) {
        SaveUtils.putBoolean(context, "customEffect", customEffect);
    }

    /**
     * Writes the whole list and replaces what was stored, as
     * {"JsoneffectArray":[{"jsoneffecttitleFlag":name,"JsonFiveArray":[v1,v2,v3,v4,v5]},...]}. For
     * one effect named Rock with values 4,2,0,2,4, the array holds one object with that name and
     * [4,2,0,2,4]. Only the name and the five values are kept, and an empty list stores an empty
     * array.
     */
    public static void setEffecttoJson(Context context, List<Effect> list) {
        JSONObject jsonObject = new JSONObject();
        JSONArray effectArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            Effect eff = list.get(i);

            JSONObject effectObject = new JSONObject();
            try {
                effectObject.put("jsoneffecttitleFlag", eff.getName());
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(eff.getEffect1());
                jsonArray.put(eff.getEffect2());
                jsonArray.put(eff.getEffect3());
                jsonArray.put(eff.getEffect4());
                jsonArray.put(eff.getEffect5());
                effectObject.put("JsonFiveArray", jsonArray);
                // Added only after all its fields were put, so an effect that throws is left out
                // rather than half written.
                effectArray.put(effectObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            jsonObject.put("JsoneffectArray", effectArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string concatenation calls toString on the object, which gives the compact JSON
        // text.
        SaveUtils.putString(context, "JsoneffectFlag", jsonObject + "");
    }


    /**
     * Returns the stored effects in saved order, or an empty list when nothing is stored. If
     * parsing fails partway, the effects read before the failure are returned and the rest are
     * dropped. Each entry needs a name and at least five integers in JsonFiveArray.
     */
    public static List<Effect> getneweffectJson(Context context, int maxvalues) {
        List<Effect> list = new ArrayList<>();


        String effectJson = SaveUtils.getString(context, "JsoneffectFlag", "");

        if (!TextUtils.isEmpty(effectJson)) {

            try {
                JSONObject jsonObject = new JSONObject(effectJson);
                JSONArray effectArray = jsonObject.getJSONArray("JsoneffectArray");

                for (int i = 0; i < effectArray.length(); i++) {
                    JSONObject effectObject = effectArray.getJSONObject(i);

                    String effectName = effectObject.getString("jsoneffecttitleFlag");
                    JSONArray jsonArray = effectObject.getJSONArray("JsonFiveArray");

                    Effect effect = new Effect(effectName, jsonArray.getInt(0), jsonArray.getInt(1), jsonArray.getInt(2), jsonArray.getInt(3), jsonArray.getInt(4));
                    list.add(effect);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;

    }

    /**
     * Loads the current list, inserts the new effect at index 0 and rewrites everything, so the
     * newest effect comes first. An effect with the same name as an existing one is added as a
     * second entry.
     */
    public static void setnewEffectJson(Context context, Effect effect) {
        List<Effect> effects = getneweffectJson(context, effect.getMaxvalues());
        effects.add(0, effect);
        setEffecttoJson(context, effects);
    }

}
