/*
 * Three helpers do the dialog work: editText for free text, chooseOne for one pick on a wheel and
 * chooseSome for a checked list. setCity builds its own two-wheel dialog. Choice tables come from
 * the application's attribute and region maps, and mapData turns them into parallel key and label
 * arrays, so position i on screen means key i and label i. The key goes into the request and the
 * label is the text passed with it. Cancelling a dialog sends nothing.
 */
package com.evmelio.ouyu.activity.users.useredit;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.evmelio.libraries.R;
import com.evmelio.libraries.widget.dialog.DoubleSelectWheelDialog;
import com.evmelio.libraries.widget.dialog.SingleSelectWheelDialog;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Field editors for the own profile. Each editor opens a dialog preset to the current value; on
 * confirm it builds a UserBeanEdit that carries the own member id and only the edited field, and
 * hands it with the chosen text to UpdateUserInfo, which sends it.
 */
public class UserEditController {

    /**
     * Weight choices run from MIN_WEIGHT to MAX_WEIGHT inclusive.
     */
    private static final int MIN_WEIGHT = 30;
    private static final int MAX_WEIGHT = 150;

    /**
     * Context for every dialog and the source of the own member id.
     */
    private final Activity activity;
    /**
     * Receives each finished request together with its display text.
     */
    private final UpdateUserInfo updateUserInfo;

    /**
     * Both references are kept for the controller's lifetime, and every editor uses them.
     */
    public UserEditController(Activity activity, UpdateUserInfo updateUserInfo) {
        this.activity = activity;
        this.updateUserInfo = updateUserInfo;
    }

    /** Writes the chosen value into the edit request. */
    private interface Apply<T> {
        void apply(UserBeanDetails ubd, T value);
    }

    public void setName(String current) {
        editText("昵称", current, InputType.TYPE_CLASS_TEXT, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.getUbb().setName(value);
            }
        });
    }

    public void setIntro(String current) {
        // Adds the multi-line flag so the text may contain line breaks; it is still trimmed on
        // confirm.
        editText("内心独白", current, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setIntro(value);
            }
        });
    }

    public void setQq(String current) {
        // Number input keeps the keyboard to digits, but the value is still sent as a string.
        editText("QQ", current, InputType.TYPE_CLASS_NUMBER, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setQq(value);
            }
        });
    }

    public void setWechat(String current) {
        editText("微信", current, InputType.TYPE_CLASS_TEXT, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setWeixin(value);
            }
        });
    }

    /** Province on the left wheel, its cities on the right; preset to the stored own location. */
    public void setCity() {
        // Keyed by province key; each value holds that province's city keys and labels.
        final Map<Integer, LinkedHashMap<Integer, String>> cityMap = OuyunApplication.app.getcityMap();
        final MapData provinces = mapData(OuyunApplication.app.getProvinceMap());
        UserBeanBase own = UserUtils.getUserInfo(activity);
        // A stored province missing from the table gives index -1, and Math.max turns that into
        // the first province.
        int left = Math.max(0, indexOf(provinces, own.getProvince()));
        // The right wheel's preset is looked up only among the cities of the preset province,
        // again falling back to the first city.
        int right = Math.max(0, indexOf(mapData(cityMap.get(provinces.getDateInts()[left])), own.getCity()));
        DoubleSelectWheelDialog dialog = new DoubleSelectWheelDialog(activity, R.style.WheelDialog);
        dialog.setTitle("所在地");
        dialog.setData(false, new ArrayList<>(Arrays.asList(provinces.getDatas())), left, right,
                new DoubleSelectWheelDialog.OnWheelSelectListener() {
                    @Override
                    public void onSelect(int leftoldIndex, int leftnewIndex, int rightoldIndex, int rightnewIndex) {
                        // Cities are re-read for the chosen province, because the right index only
                        // has meaning within leftnewIndex's city table.
                        MapData cities = mapData(cityMap.get(provinces.getDateInts()[leftnewIndex]));
                        // Built only on selection, with edit type 1 and the own id from newEdit.
                        UserBeanEdit edit = newEdit();
                        UserBeanBase ubb = edit.getUbd().getUbb();
                        ubb.setProvince(provinces.getDateInts()[leftnewIndex]);
                        // Display text starts as the province label and becomes the city label
                        // when a city is chosen. For example, a province with an empty city table
                        // sends city 0 with its province label.
                        String text = provinces.getDatas()[leftnewIndex];
                        // A province without cities clears the city, so no old city stays paired with it.
                        if (rightnewIndex >= 0 && rightnewIndex < cities.getDateInts().length) {
                            ubb.setCity(cities.getDateInts()[rightnewIndex]);
                            text = cities.getDatas()[rightnewIndex];
                        } else {
                            ubb.setCity(0);
                        }
                        // Province and city are sent together in one request.
                        updateUserInfo.updateInfo(edit, text);
                    }
                }, new DoubleSelectWheelDialog.OnFirstWheelChangedListener() {
                    @Override
                    public ArrayList<String> onGetSecondWheelData(int firstIndex) {
                        // Supplies the right wheel's labels for a province index from the same
                        // table onSelect reads, so the two sets of indexes line up.
                        return new ArrayList<>(Arrays.asList(mapData(cityMap.get(provinces.getDateInts()[firstIndex])).getDatas()));
                    }
                });
        dialog.show();
    }

    public void setStature(String current) {
        // current must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // for null or other text.
        chooseOne("身高", attr("heights"), Integer.valueOf(current), new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                // Sent as the numeric key picked from the heights group.
                ubd.getUbb().setStature(value);
            }
        });
    }

    public void setWeight(int current) {
        // 150 - 30 + 1 = 121 entries: index 0 is key 30 with label "30公斤", and index 120 is key
        // 150.
        Integer[] keys = new Integer[MAX_WEIGHT - MIN_WEIGHT + 1];
        String[] labels = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = MIN_WEIGHT + i;
            labels[i] = keys[i] + "公斤";
        }
        // A current weight outside 30..150, such as 0, is not found, so the wheel starts on 30.
        chooseOne("体重", new MapData(keys, labels), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.getUbb().setWeight(value);
            }
        });
    }

    public void setIncome(int current) {
        // Uses the group under Constans.INCOME; a current value not in the group presets the first
        // entry, as in every chooseOne editor below.
        chooseOne("月收入", attr(Constans.INCOME), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.getUbb().setIncome(value);
            }
        });
    }

    public void setMarriage(int current) {
        chooseOne("婚姻状况", attr("marriage"), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.getUbb().setMarriage(value);
            }
        });
    }

    /** Physique is kept as a key string, like the multi-choice fields, but holds one key. */
    public void setPhysique(String current) {
        // The stored key string must parse as one integer; a comma-joined string would throw here.
        chooseOne("体型", attr(Constans.PHYSIQUE), Integer.valueOf(current), new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                // Converted back to a string key to match how physique is stored.
                ubd.setPhysique(String.valueOf(value));
            }
        });
    }

    public void setHouse(int current) {
        chooseOne("住房", attr(Constans.HOUSE), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setHouse(value);
            }
        });
    }

    public void setVehicle(int current) {
        chooseOne("汽车", attr(Constans.VEHICLE), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setVehicle(value);
            }
        });
    }

    public void setConstellation(int current) {
        chooseOne("星座", attr(Constans.CONSTELLATION), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setConstellation(value);
            }
        });
    }

    public void setDegree(int current) {
        chooseOne("学历", attr(Constans.DEGREECONDITION), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setDegree(value);
            }
        });
    }

    public void setZodiac(int current) {
        chooseOne("属相", attr(Constans.ZODIAC), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setZodiac(value);
            }
        });
    }

    public void setBloodtype(int current) {
        chooseOne("血型", attr(Constans.BLOODTYPE), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setBloodtype(value);
            }
        });
    }

    public void setFaceShape(int current) {
        chooseOne("脸型", attr(Constans.FACESHAPE), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setFaceshape(value);
            }
        });
    }

    public void setSmoke(int current) {
        chooseOne("吸烟", attr(Constans.SMOKE), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setSmoke(value);
            }
        });
    }

    public void setDrink(int current) {
        chooseOne("喝酒", attr(Constans.DRINK), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setDrink(value);
            }
        });
    }

    public void setAim(int current) {
        chooseOne("交友目的", attr(Constans.AIM), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setAim(value);
            }
        });
    }

    public void setOpenLevel(int current) {
        chooseOne("开放程度", attr(Constans.OPENLEVEL), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setOpenlevel(value);
            }
        });
    }

    public void setLongDstanceLove(int current) {
        chooseOne("可否异地恋", attr(Constans.LONGDISTANCELOVE), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setLongdistancelove(value);
            }
        });
    }

    /** The profile row shows beforemarriagesex from the BEMARRIAGESEX group, so that field is edited. */
    public void setSexDirection(int current) {
        chooseOne("婚前性行为", attr(Constans.BEMARRIAGESEX), current, new Apply<Integer>() {
            public void apply(UserBeanDetails ubd, Integer value) {
                ubd.setBeforemarriagesex(value);
            }
        });
    }

    public void setAttractiveposition(String current) {
        chooseSome("魅力部位", attr(Constans.ATTRACTIVEPOSITION), current, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                // Receives the comma-joined key string that chooseSome builds.
                ubd.setAttractiveposition(value);
            }
        });
    }

    public void setDressing(String current) {
        chooseSome("打扮", attr(Constans.DRESSING), current, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setDressing(value);
            }
        });
    }

    public void setfavorplace(String current) {
        chooseSome("心仪地", attr(Constans.FAVORPLACE), current, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setFavorplace(value);
            }
        });
    }

    public void setHobby(String current) {
        chooseSome("兴趣爱好", attr(Constans.HOBBY), current, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setHobby(value);
            }
        });
    }

    public void setPersonality(String current) {
        chooseSome("个性", attr(Constans.PERSONALITY), current, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setPersonality(value);
            }
        });
    }

    public void setSpeciality(String current) {
        chooseSome("特长", attr(Constans.SPECIALITY), current, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setSpeciality(value);
            }
        });
    }

    public void setMarriageViewPoint(String current) {
        chooseSome("婚姻观", attr(Constans.MARRIAGEVIEWPOINT), current, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setMarriageviewpoint(value);
            }
        });
    }

    public void setLoveViewPoint(String current) {
        chooseSome("爱情观", attr(Constans.LOVEVIEWPOINT), current, new Apply<String>() {
            public void apply(UserBeanDetails ubd, String value) {
                ubd.setLoveviewpoint(value);
            }
        });
    }

    /** An edit request for the own member, edit type 1 as for every profile edit; the sender adds the head bean. */
    private UserBeanEdit newEdit() {
        UserBeanEdit edit = new UserBeanEdit();
        edit.setEditType(1);
        edit.setUbd(new UserBeanDetails().setUbb(new UserBeanBase().setId(UserUtils.getMemberId(activity))));
        return edit;
    }

    /**
     * apply fills the fresh request's details before it is handed on, so setters that reach into
     * getUbb find the base object newEdit created.
     */
    private <T> void send(Apply<T> apply, T value, String text) {
        UserBeanEdit edit = newEdit();
        apply.apply(edit.getUbd(), value);
        updateUserInfo.updateInfo(edit, text);
    }

    private void editText(String title, String current, int inputType, final Apply<String> apply) {
        final EditText editText = new EditText(activity);
        editText.setInputType(inputType);
        // A null current leaves the field empty; otherwise the cursor goes to the end of the
        // preset text.
        if (current != null) {
            editText.setText(current);
            editText.setSelection(current.length());
        }
        // Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text is both the stored value and the display text, and an
                        // empty entry is still sent.
                        String value = editText.getText().toString().trim();
                        send(apply, value, value);
                    }
                }).show();
    }

    private void chooseOne(String title, final MapData data, Integer current, final Apply<Integer> apply) {
        SingleSelectWheelDialog dialog = new SingleSelectWheelDialog(activity, R.style.WheelDialog);
        dialog.setTitle(title);
        // An unknown current value, -1 from indexOf, presets the wheel to its first entry.
        dialog.setData(data.getDatas(), Math.max(0, indexOf(data, current)), new SingleSelectWheelDialog.OnWheelSelectListener() {
            @Override
            public void onSelect(int leftoldIndex, int leftnewIndex) {
                // The new wheel index picks the key and the label from the same position of the
                // parallel arrays.
                send(apply, data.getDateInts()[leftnewIndex], data.getDatas()[leftnewIndex]);
            }
        });
        dialog.show();
    }

    /** Keys are sent comma-joined in table order, the form the profile page splits on ",". */
    private void chooseSome(String title, final MapData data, String current, final Apply<String> apply) {
        // One flag per table entry, updated as boxes are toggled and read only on OK.
        final boolean[] checked = new boolean[data.getDatas().length];
        if (!TextUtils.isEmpty(current)) {
            // Stored keys like "2, 5" are split on commas and trimmed. Keys absent from the table
            // are skipped, while non-numeric text makes Integer.valueOf throw.
            for (String key : current.split(",")) {
                int index = indexOf(data, Integer.valueOf(key.trim()));
                if (index >= 0) {
                    checked[index] = true;
                }
            }
        }
        new AlertDialog.Builder(activity).setTitle(title)
                .setMultiChoiceItems(data.getDatas(), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder keys = new StringBuilder();
                        StringBuilder labels = new StringBuilder();
                        // Walks the table, not the click order. With keys [1,2,3] and boxes 3 then
                        // 1 checked, it gives "1,3", with the labels joined by "|". Nothing
                        // checked sends two empty strings.
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                keys.append(keys.length() > 0 ? "," : "").append(data.getDateInts()[i]);
                                labels.append(labels.length() > 0 ? "|" : "").append(data.getDatas()[i]);
                            }
                        }
                        send(apply, keys.toString(), labels.toString());
                    }
                }).show();
    }

    private static MapData attr(String key) {
        // Looks up one choice group in the application's attribute map by its key.
        return mapData(OuyunApplication.app.getAttrMap().get(key));
    }

    private static MapData mapData(Map<Integer, String> map) {
        // keySet and values of one map walk it in the same order, so keys[i] and labels[i] belong
        // together; for a LinkedHashMap that order is insertion order.
        Integer[] keys = map.keySet().toArray(new Integer[map.size()]);
        String[] labels = map.values().toArray(new String[map.size()]);
        return new MapData(keys, labels);
    }

    private static int indexOf(MapData data, Integer key) {
        // Compares with equals, so an Integer key matches by value; the result is -1 when the key
        // is absent.
        return Arrays.asList(data.getDateInts()).indexOf(key);
    }
}
