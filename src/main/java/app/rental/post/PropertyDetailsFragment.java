/*
 * Builds and runs one page of a rental post pager. onCreateView inflates basic_details2 and shows
 * or hides sections by the stored rentt_types and user_type values. It then attaches listeners
 * and, when rentt_modes is "editt", fills the widgets from Post_Activity.posts.get(0). Last, it
 * builds checkbox lists from the JSON stored under get_property, each checkbox paired with a
 * ValueHolder at the same index. On Next, the page checks the fields, refills
 * Main_add_rent.itemListThree with keys and itemListFour with values at matching indexes, and
 * moves Main_add_rent.viewPager to item 2.
 */
package app.rental.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.share.AndroidUtils;

import java.util.ArrayList;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.rental.Main_add_rent;
import brinoria.tamil.veedu.house.construction.rental.Post_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The property details page of the rental post pager, reached between pages 0 and 2. It builds the
 * form for the stored rentt_types, fills it from Post_Activity.posts in edit mode, and on
 * next writes each field as a key/value pair into Main_add_rent's lists.
 */
public class PropertyDetailsFragment extends Fragment {
    /**
     * Created at the start of onCreateView and read from then on for rentt_types, rentt_modes,
     * user_type and get_property. getUserType and the three populate methods all read through it,
     * so none of them may run before onCreateView has set it.
     */
    public PrefsStore prefs;
    /**
     * One holder per generated available-for checkbox, in the order populateAvailableFor builds
     * them. A checkbox's tag is its index in this list, and holder.count carries the entry's id,
     * which Next joins into property[available_for].
     */
    public ArrayList<ValueHolder> available_item = new ArrayList<>();
    /**
     * Paired with the expectation checkboxes the same way. It is filled only when rentt_types is
     * "1"; for any other type it stays empty, so Next sends an empty property[expectations].
     */
    public ArrayList<ValueHolder> expect_item = new ArrayList<>();
    /**
     * Paired with the furniture checkboxes the same way. The enabled ids become the value sent
     * under the key "furniture".
     */
    public ArrayList<ValueHolder> furnish_item = new ArrayList<>();
    /**
     * Section containers whose visibility onCreateView sets from rentt_types. The three
     * *_check_lay containers receive the generated checkboxes. direction_lay's visibility also
     * decides on Next whether a facing box is required.
     */
    public LinearLayout available_check_lay, expect_check_lay, furnish_check_lay,
            build_up_area_lay, total_area_lay, persons_lay, expect_lay, avail_lay, food_lay, food_type_lay,
            room_lay, extra_room_lay, floor_edit_lay, direction_lay;

    /**
     * Entries come from the rent_counts array. Edit mode selects the entry equal to the stored
     * count, and Next rejects the entry "0" for bedroom and bathroom under types "1" and "4".
     */
    public Spinner person_count_spinner, bedroom_spinner, bathroom_spinner;
    /**
     * Three pairs (kitchen, hall, food) that listeners keep exclusive. Each pair is sent as a
     * single value: "1", "2" or empty.
     */
    public AppCompatRadioButton kitchen_type1, kitchen_type2, hall_type1, hall_type2, food_1, food_2;
    /**
     * Both bath boxes, and both toilet boxes, may be checked at once and are sent comma-joined.
     * The four room boxes are sent as "1" when checked and "2" otherwise.
     */
    public AppCompatCheckBox bath_type_1, bath_type_2, toilet_type1, toilet_type2, pooja_room_chk, study_room,
            servent_room_chk, additional_room, food_type1, food_type2;

    /**
     * Free text. The floor is checked only while chk_apartment is checked, and the two areas only
     * for non-rental users while their sections are shown.
     */
    public AppCompatEditText floor_edit, build_up_area_edit, total_area_edit;

    /**
     * The first eight are facing boxes, and any number of them may be checked. The last five are
     * roof-type boxes, which listeners keep to at most one checked.
     */
    public AppCompatCheckBox chk_n, chk_ns, chk_e, chk_se, chk_s, chk_sw,
            chk_w, chk_nw, chk_hut, chk_card, chk_kankirit, chk_apartment, chk_other;
    /**
     * Labels that get a trailing asterisk for non-rental users, who are the only users whose areas
     * are validated on Next.
     */
    public TextView build_up_area_txt, total_area_txt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters in this method. Listeners are attached before the edit-mode fill, so the
     * fill's setChecked calls run them. The generated checkboxes are built last, after the Next
     * listener that reads their holders has been set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.basic_details2, container, false);
        // Must be created before the getUserType and getStringPref calls below, since both read
        // through it.
        prefs = new PrefsStore();
        available_check_lay = view.findViewById(R.id.avail_check_lay);
        expect_check_lay = view.findViewById(R.id.expect_check_lay);
        furnish_check_lay = view.findViewById(R.id.furnish_check_lay);
        person_count_spinner = view.findViewById(R.id.person_count_spinner);
        bedroom_spinner = view.findViewById(R.id.bedroom_spinner);
        bathroom_spinner = view.findViewById(R.id.bathroom_spinner);

        chk_n = view.findViewById(R.id.chk_n);
        chk_ns = view.findViewById(R.id.chk_ns);
        chk_e = view.findViewById(R.id.chk_e);
        chk_se = view.findViewById(R.id.chk_se);
        chk_s = view.findViewById(R.id.chk_s);
        chk_sw = view.findViewById(R.id.chk_sw);
        chk_w = view.findViewById(R.id.chk_w);
        chk_nw = view.findViewById(R.id.chk_nw);
        chk_hut = view.findViewById(R.id.chk_hut);
        chk_card = view.findViewById(R.id.chk_card);
        chk_kankirit = view.findViewById(R.id.chk_kankirit);
        chk_apartment = view.findViewById(R.id.chk_apartment);
        chk_other = view.findViewById(R.id.chk_other);

        floor_edit = view.findViewById(R.id.floor_edit);
        build_up_area_edit = view.findViewById(R.id.build_up_area_edit);
        total_area_edit = view.findViewById(R.id.total_area_edit);
        floor_edit_lay = view.findViewById(R.id.floor_edit_lay);

        bath_type_1 = view.findViewById(R.id.bath_type_1);
        bath_type_2 = view.findViewById(R.id.bath_type_2);
        kitchen_type1 = view.findViewById(R.id.kitchen_type1);
        kitchen_type2 = view.findViewById(R.id.kitchen_type2);
        hall_type1 = view.findViewById(R.id.hall_type1);
        hall_type2 = view.findViewById(R.id.hall_type2);
        toilet_type1 = view.findViewById(R.id.toilet_type1);
        toilet_type2 = view.findViewById(R.id.toilet_type2);
        food_1 = view.findViewById(R.id.food1);
        food_2 = view.findViewById(R.id.food2);
        pooja_room_chk = view.findViewById(R.id.pooja_room);
        study_room = view.findViewById(R.id.study_room);
        servent_room_chk = view.findViewById(R.id.servent_room);
        additional_room = view.findViewById(R.id.additional_room);
        food_type1 = view.findViewById(R.id.food_type1);
        food_type2 = view.findViewById(R.id.food_type2);

        build_up_area_lay = view.findViewById(R.id.build_up_area_lay);
        total_area_lay = view.findViewById(R.id.total_area_lay);


        build_up_area_txt = view.findViewById(R.id.build_up_area_txt);
        total_area_txt = view.findViewById(R.id.total_area_txt);

        CardView button1 = view.findViewById(R.id.but_card);
        CardView button2 = view.findViewById(R.id.but_card1);

        Button btn_next1 = view.findViewById(R.id.submit);
        Button btn_next2 = view.findViewById(R.id.submit1);


        avail_lay = view.findViewById(R.id.avail_lay);
        persons_lay = view.findViewById(R.id.persons_lay);
        direction_lay = view.findViewById(R.id.direction_lay);
        expect_lay = view.findViewById(R.id.expect_lay);
        room_lay = view.findViewById(R.id.room_lay);
        extra_room_lay = view.findViewById(R.id.extra_room_lay);
        food_lay = view.findViewById(R.id.food_lay);
        food_type_lay = view.findViewById(R.id.food_type_lay);
        TextView type_txt = view.findViewById(R.id.type_txt);


        // Rental users get plain labels and everyone else an asterisked one. This matches the area
        // check on Next, which runs only for user type 2.
        if (getUserType() == 1) {
            build_up_area_txt.setText("கட்டடப் பரப்பு(Sqft)");
            total_area_txt.setText("\u0bae\u0bc6\u0bbe\u0ba4\u0bcd\u0ba4 \u0baa\u0bb0\u0baa\u0bcd\u0baa\u0bb3\u0bb5\u0bc1(Sqft)");
        } else {
            build_up_area_txt.setText("கட்டடப் பரப்பு(Sqft)*");
            total_area_txt.setText("\u0bae\u0bc6\u0bbe\u0ba4\u0bcd\u0ba4 \u0baa\u0bb0\u0baa\u0bcd\u0baa\u0bb3\u0bb5\u0bc1(Sqft)*");
        }

        // Only the values "1", "4" and "2" get their own section sets; any other value hides
        // nearly everything. Not every branch touches avail_lay and extra_room_lay, and where a
        // branch leaves one alone it keeps whatever visibility it already had.
        if (prefs.getStringPref(getActivity(), "rentt_types").equals("1")) {

            // For type "1", the available-for and expectation sections appear only for rental
            // users. Persons, rooms, areas and direction are shown for everyone, and food is
            // hidden.
            if (getUserType() == 1) {
                avail_lay.setVisibility(View.VISIBLE);
                expect_lay.setVisibility(View.VISIBLE);
            } else {
                avail_lay.setVisibility(View.GONE);
                expect_lay.setVisibility(View.GONE);
            }

            persons_lay.setVisibility(View.VISIBLE);

            room_lay.setVisibility(View.VISIBLE);
            extra_room_lay.setVisibility(View.VISIBLE);
            build_up_area_lay.setVisibility(View.VISIBLE);
            total_area_lay.setVisibility(View.VISIBLE);

            direction_lay.setVisibility(View.VISIBLE);
            food_lay.setVisibility(View.GONE);

        } else if (prefs.getStringPref(getActivity(), "rentt_types").equals("4")) {
            // Type "4" shows rooms, food and areas but hides persons, expectations and direction.
            // Next then skips the facing check and sends facing "0", unless a facing box was
            // already checked, for example by the edit fill. The second bath option is relabelled
            // for this type.
            persons_lay.setVisibility(View.GONE);
            expect_lay.setVisibility(View.GONE);
            direction_lay.setVisibility(View.GONE);
            room_lay.setVisibility(View.VISIBLE);
            food_lay.setVisibility(View.VISIBLE);
            room_lay.setVisibility(View.VISIBLE);
            build_up_area_lay.setVisibility(View.VISIBLE);
            total_area_lay.setVisibility(View.VISIBLE);
            bath_type_2.setText("\u0baa\u0bca\u0ba4\u0bc1 \u0b95\u0bc1\u0bb3\u0bbf\u0baf\u0bb2\u0bb1\u0bc8");
        } else if (prefs.getStringPref(getActivity(), "rentt_types").equals("2")) {
            // Type "2" shows available-for only to rental users. It hides persons, expectations,
            // food and rooms, keeps direction and areas, and relabels the type heading. Its
            // roof-type error message on Next is also chosen by this value.
            if (getUserType() == 1) {
                avail_lay.setVisibility(View.VISIBLE);
            } else {
                avail_lay.setVisibility(View.GONE);
            }
            persons_lay.setVisibility(View.GONE);
            expect_lay.setVisibility(View.GONE);
            direction_lay.setVisibility(View.VISIBLE);
            food_lay.setVisibility(View.GONE);
            room_lay.setVisibility(View.GONE);
            build_up_area_lay.setVisibility(View.VISIBLE);
            total_area_lay.setVisibility(View.VISIBLE);
            type_txt.setText("\u0b95\u0b9f\u0bc8\u0baf\u0bbf\u0ba9\u0bcd \u0bb5\u0b95\u0bc8*");
        } else {
            // For any other type, the direction and area sections are hidden. Next then needs
            // neither a facing box nor area values, but it still requires one roof-type box.
            persons_lay.setVisibility(View.GONE);
            expect_lay.setVisibility(View.GONE);
            food_lay.setVisibility(View.GONE);
            room_lay.setVisibility(View.GONE);
            extra_room_lay.setVisibility(View.GONE);
            build_up_area_lay.setVisibility(View.GONE);
            total_area_lay.setVisibility(View.GONE);
            direction_lay.setVisibility(View.GONE);
        }

        // btn_next1 acts as the back button to page 0 and btn_next2 as the forward button that
        // validates and saves.
        btn_next1.setText("\u0bae\u0bc1\u0ba9\u0bcd \u0baa\u0b95\u0bc1\u0ba4\u0bbf");
        btn_next2.setText("அடுத்து");


        // The five roof-type listeners form a single-choice group: checking one unchecks the other
        // four. Each of those then runs its own listener with isChecked false, which does nothing
        // except in chk_apartment's case. Unchecking the checked box leaves none selected, which
        // Next rejects.
        chk_hut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every listener in this form first hides the soft keyboard through AndroidUtils,
                // so tapping a choice ends typing in the text fields.
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    chk_hut.setChecked(true);
                    chk_card.setChecked(false);
                    chk_kankirit.setChecked(false);
                    chk_apartment.setChecked(false);
                    chk_other.setChecked(false);
                }
            }
        });
        chk_card.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    chk_hut.setChecked(false);
                    chk_card.setChecked(true);
                    chk_kankirit.setChecked(false);
                    chk_apartment.setChecked(false);
                    chk_other.setChecked(false);
                }
            }
        });
        chk_kankirit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    chk_hut.setChecked(false);
                    chk_card.setChecked(false);
                    chk_kankirit.setChecked(true);
                    chk_apartment.setChecked(false);
                    chk_other.setChecked(false);
                }
            }
        });

        // Besides keeping the group exclusive, this box controls the floor field. Checking it
        // shows the field. Any uncheck, including one caused by checking another roof box, clears
        // the floor text and hides the field, so switching away from apartment drops the typed
        // floor.
        chk_apartment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    chk_hut.setChecked(false);
                    chk_card.setChecked(false);
                    chk_kankirit.setChecked(false);
                    chk_apartment.setChecked(true);
                    chk_other.setChecked(false);
                    // The floor field becomes visible only here, whether the box is checked by the
                    // user or by the edit fill.
                    floor_edit_lay.setVisibility(View.VISIBLE);
                } else {
                    floor_edit.setText("");
                    floor_edit_lay.setVisibility(View.GONE);
                }
            }
        });
        chk_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    chk_hut.setChecked(false);
                    chk_card.setChecked(false);
                    chk_kankirit.setChecked(false);
                    chk_apartment.setChecked(false);
                    chk_other.setChecked(true);
                }
            }
        });

        // The kitchen and hall pairs behave as single choices: checking one unchecks its partner.
        // A radio button cannot be unchecked by tapping it, so once the user picks one, the pair
        // keeps exactly one value.
        kitchen_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    kitchen_type1.setChecked(true);
                    kitchen_type2.setChecked(false);
                }
            }
        });
        kitchen_type2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    kitchen_type1.setChecked(false);
                    kitchen_type2.setChecked(true);

                }
            }
        });
        hall_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    hall_type1.setChecked(true);
                    hall_type2.setChecked(false);

                }
            }
        });
        hall_type2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    hall_type1.setChecked(false);
                    hall_type2.setChecked(true);

                }
            }
        });

        // The food type section starts hidden and is shown only when food_1 is checked. In edit
        // mode the fill checks food_1 after this line, which shows the section again.
        food_type_lay.setVisibility(View.GONE);

        // Checking either food option clears both food type boxes, so a type choice never outlives
        // a change of food option. This also runs during the edit fill, which is why the food
        // types are restored after the food option.
        food_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    food_1.setChecked(true);
                    food_2.setChecked(false);
                    food_type1.setChecked(false);
                    food_type2.setChecked(false);

                    food_type_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        food_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
                if (isChecked) {
                    food_1.setChecked(false);
                    food_2.setChecked(true);
                    food_type1.setChecked(false);
                    food_type2.setChecked(false);
                    // Choosing food_2 hides the type section as well as clearing it, so no food
                    // type is sent unless the edit fill sets one.
                    food_type_lay.setVisibility(View.GONE);
                }
            }
        });

        // These listeners only hide the keyboard. The checked state is read directly on Next, so
        // they carry no other logic.
        food_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        food_type2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        bath_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });

        bath_type_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });

        toilet_type1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });

        toilet_type2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        pooja_room_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        study_room.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        servent_room_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        additional_room.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });

        // Facing boxes are independent multi-select choices; Next reads each one and joins their
        // codes.
        chk_n.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        chk_ns.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        chk_e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        chk_se.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        chk_s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        chk_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        chk_w.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });
        chk_nw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AndroidUtils.hideKeyboard(getActivity(), buttonView);
            }
        });


        // Edit mode fills the form from Post_Activity.posts.get(0). Every key read below
        // must be present in that entry.
        if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
            // Each spinner is set by comparing the rent_counts entries with the stored value's
            // string form. The first match is selected, and if nothing matches the spinner keeps
            // its current selection. The same array is loaded once for each of the three spinners.
            String[] Maximum_members = getResources().getStringArray(
                    R.array.rent_counts);
            for (int i = 0; i < Maximum_members.length; i++) {
                // Because the value is turned into text with "" + ..., a stored number such as 2
                // matches the entry "2".
                if (Maximum_members[i].equals("" + Post_Activity.posts.get(0).get("maximum_members").toString())) {
                    person_count_spinner.setSelection(i);
                    break;
                }
            }

            String[] Bedroom = getResources().getStringArray(
                    R.array.rent_counts);
            for (int i = 0; i < Bedroom.length; i++) {
                if (Bedroom[i].equals("" + Post_Activity.posts.get(0).get("bedroom").toString())) {
                    bedroom_spinner.setSelection(i);
                    break;
                }
            }

            String[] Bathroom = getResources().getStringArray(
                    R.array.rent_counts);
            for (int i = 0; i < Bathroom.length; i++) {
                if (Bathroom[i].equals("" + Post_Activity.posts.get(0).get("bathroom").toString())) {
                    bathroom_spinner.setSelection(i);
                    break;
                }
            }

            // The stored type is a comma list such as "1,2". Both boxes are cleared first, then
            // each listed code checks its box, and unknown codes are ignored. An empty string
            // splits into one empty element, which matches nothing.
            String[] bathroom_typ = Post_Activity.posts.get(0).get("bathroom_type").toString().split("\\,");

            bath_type_1.setChecked(false);
            bath_type_2.setChecked(false);

            for (int i = 0; i < bathroom_typ.length; i++) {
                if (bathroom_typ[i].equals("1")) {
                    bath_type_1.setChecked(true);
                } else if (bathroom_typ[i].equals("2")) {
                    bath_type_2.setChecked(true);
                }
            }
            // Any value other than "1" or "2", including empty, leaves both options unchecked.
            // Checking one here also runs its listener, which unchecks the partner.
            if (Post_Activity.posts.get(0).get("kitchen").toString().equals("1"))
                {
                kitchen_type1.setChecked(true);
                kitchen_type2.setChecked(false);
            } else if (Post_Activity.posts.get(0).get("kitchen").toString().equals("2")) {
                kitchen_type1.setChecked(false);
                kitchen_type2.setChecked(true);

            } else {
                kitchen_type1.setChecked(false);
                kitchen_type2.setChecked(false);
            }
            if (Post_Activity.posts.get(0).get("hall").toString().equals("1")) {
                hall_type1.setChecked(true);
                hall_type2.setChecked(false);

            } else if (Post_Activity.posts.get(0).get("hall").toString().equals("2")) {
                hall_type1.setChecked(false);
                hall_type2.setChecked(true);

            } else {
                hall_type1.setChecked(false);
                hall_type2.setChecked(false);
            }


            // Same comma-list rule as the bathroom type; for example, "2" checks only
            // toilet_type2.
            String[] toilet_type = Post_Activity.posts.get(0).get("toilet_type").toString().split("\\,");

            toilet_type1.setChecked(false);
            toilet_type2.setChecked(false);

            for (int i = 0; i < toilet_type.length; i++) {
                if (toilet_type[i].equals("1")) {
                    toilet_type1.setChecked(true);
                } else if (toilet_type[i].equals("2")) {
                    toilet_type2.setChecked(true);
                }
            }
            // Only "1" checks a room box. The "2" that Next writes for an unchecked box, and any
            // other value, leaves it unchecked.
            if (Post_Activity.posts.get(0).get("pooja_room").toString().equals("1"))
                {
                pooja_room_chk.setChecked(true);
            } else {
                pooja_room_chk.setChecked(false);
            }
            if (Post_Activity.posts.get(0).get("study_room").toString().equals("1")) {
                study_room.setChecked(true);
            } else {
                study_room.setChecked(false);
            }
            if (Post_Activity.posts.get(0).get("servent_room").toString().equals("1")) {
                servent_room_chk.setChecked(true);
            } else {
                servent_room_chk.setChecked(false);
            }
            if (Post_Activity.posts.get(0).get("additional_room").toString().equals("1")) {
                additional_room.setChecked(true);
            } else {
                additional_room.setChecked(false);
            }


            // Codes map to boxes as 1 n, 2 e, 3 s, 4 w, 5 ns, 6 se, 7 sw and 8 nw, the same
            // mapping Next uses when writing. The "0" that Next writes for no facing checks
            // nothing.
            String[] facing = Post_Activity.posts.get(0).get("facing").toString().split("\\,");

            chk_n.setChecked(false);
            chk_ns.setChecked(false);
            chk_e.setChecked(false);
            chk_se.setChecked(false);
            chk_s.setChecked(false);
            chk_sw.setChecked(false);
            chk_w.setChecked(false);
            chk_nw.setChecked(false);

            for (int i = 0; i < facing.length; i++) {
                if (facing[i].equals("1")) {
                    chk_n.setChecked(true);
                } else if (facing[i].equals("2")) {
                    chk_e.setChecked(true);
                } else if (facing[i].equals("3")) {
                    chk_s.setChecked(true);
                } else if (facing[i].equals("4")) {
                    chk_w.setChecked(true);
                } else if (facing[i].equals("5")) {
                    chk_ns.setChecked(true);
                } else if (facing[i].equals("6")) {
                    chk_se.setChecked(true);
                } else if (facing[i].equals("7")) {
                    chk_sw.setChecked(true);
                } else if (facing[i].equals("8")) {
                    chk_nw.setChecked(true);
                }
            }

            // All roof boxes are cleared first. If chk_apartment was checked, its listener clears
            // and hides the floor field here, before the stored floor is written below.
            chk_hut.setChecked(false);
            chk_card.setChecked(false);
            chk_kankirit.setChecked(false);
            chk_apartment.setChecked(false);
            chk_other.setChecked(false);

            // Only one code is applied. Checking chk_apartment for "4" runs its listener, which
            // shows the floor field.
            if (Post_Activity.posts.get(0).get("roof_type").toString().equals("1"))
                {
                chk_hut.setChecked(true);
            } else if (Post_Activity.posts.get(0).get("roof_type").toString().equals("2")) {
                chk_card.setChecked(true);
            } else if (Post_Activity.posts.get(0).get("roof_type").toString().equals("3")) {
                chk_kankirit.setChecked(true);
            } else if (Post_Activity.posts.get(0).get("roof_type").toString().equals("4")) {
                chk_apartment.setChecked(true);

            } else if (Post_Activity.posts.get(0).get("roof_type").toString().equals("5")) {
                chk_other.setChecked(true);
            }


            // The floor is set after the roof type so the apartment listener cannot wipe it. A
            // stored "0" is shown as blank, and any other non-empty value as stored (for example
            // "3" gives "3"). The else branch writes the empty value unchanged.
            if ((Post_Activity.posts.get(0).get("which_floor").toString().length() != 0)) {

                if (Post_Activity.posts.get(0).get("which_floor").toString().equals("0"))
                    floor_edit.setText("");
                else
                    floor_edit.setText("" + Post_Activity.posts.get(0).get("which_floor").toString());
            } else {
                floor_edit.setText("" + Post_Activity.posts.get(0).get("which_floor").toString());
            }

            // Same rule as the floor: a stored "0" area shows as an empty field rather than as 0,
            // and other values are copied as they are.
            if ((Post_Activity.posts.get(0).get("barea").toString().length() != 0)) {
                if (Post_Activity.posts.get(0).get("barea").toString().equals("0"))
                    build_up_area_edit.setText("");
                else
                    build_up_area_edit.setText("" + Post_Activity.posts.get(0).get("barea").toString());
            } else
                build_up_area_edit.setText("" + Post_Activity.posts.get(0).get("barea").toString());


            if ((Post_Activity.posts.get(0).get("tarea").toString().length() != 0)) {
                if (Post_Activity.posts.get(0).get("tarea").toString().equals("0"))
                    total_area_edit.setText("");
                else
                    total_area_edit.setText("" + Post_Activity.posts.get(0).get("tarea").toString());
            } else
                total_area_edit.setText("" + Post_Activity.posts.get(0).get("tarea").toString());


            // The food option must be set before the food types, because checking food_1 or food_2
            // runs a listener that clears both type boxes. Restoring the types first would lose
            // them.
            food_1.setChecked(false);
            food_2.setChecked(false);

            if (Post_Activity.posts.get(0).get("food").toString().equals("1"))
                food_1.setChecked(true);
            if (Post_Activity.posts.get(0).get("food").toString().equals("2"))
                food_2.setChecked(true);

            // Restored after the food option, with the same comma-list rule as the bathroom and
            // toilet types.
            String[] Food_type = Post_Activity.posts.get(0).get("food_type").toString().split("\\,");

            food_type1.setChecked(false);
            food_type2.setChecked(false);

            for (int i = 0; i < Food_type.length; i++) {
                if (Food_type[i].equals("1")) {
                    food_type1.setChecked(true);
                } else if (Food_type[i].equals("2")) {
                    food_type2.setChecked(true);
                }
            }


        }


        // Goes back to page 0 without validating or storing anything from this page.
        btn_next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_add_rent.viewPager.setCurrentItem(0);
            }
        });
        // Checks run top to bottom and stop at the first failure with a toast, leaving
        // Main_add_rent's lists as they were. Only when every check passes are the lists rebuilt
        // and the pager moved forward.
        btn_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Joins the ids (holder.count) of enabled holders with commas, in list order. For
                // example, enabled ids 3 and 7 give "3,7", and no enabled holder gives an empty
                // string. Each step makes a new StringBuilder from the text so far.
                String furnish_items = "";
                for (int i = 0; i < furnish_item.size(); i++) {
                    System.out.println("" + furnish_item.size() + " furnish_item " + furnish_item.get(i).enabled);
                    if (furnish_item.get(i).enabled) {

                        furnish_items = (furnish_items.length() > 0
                                ? new StringBuilder(furnish_items).append(",")
                                : new StringBuilder("")).append(furnish_item.get(i)
                                .count).toString();
                    }

                }
                // Same join for the available-for holders; rental users must end up with a
                // non-empty result.
                String available_items = "";
                for (int i = 0; i < available_item.size(); i++) {
                    if (available_item.get(i).enabled) {

                        available_items = (available_items.length() > 0
                                ? new StringBuilder(available_items).append(",")
                                : new StringBuilder("")).append(available_item.get(i)
                                .count).toString();
                    }

                }
                // Same join for the expectations. The result is empty unless rentt_types is "1"
                // and that list was filled.
                String expect_items = "";
                for (int i = 0; i < expect_item.size(); i++) {
                    if (expect_item.get(i).enabled) {
                        expect_items = (expect_items.length() > 0
                                ? new StringBuilder(expect_items).append(",")
                                : new StringBuilder("")).append(expect_item.get(i)
                                .count).toString();
                    }

                }


                // Connectivity is checked before any field, so an offline user sees that message
                // first and nothing is saved.
                if (!AndroidUtils.isNetworkConnected(getActivity())) {
                    AndroidUtils.showToast(getActivity(), "இணையதள சேவையை சரிபார்க்கவும் ");
                    return;
                }
                // Rental users must have at least one enabled available-for holder, and this check
                // does not depend on which sections are visible.
                if (getUserType() == 1 && available_items.trim().length() == 0) {
                    AndroidUtils.showToast(getActivity(), "யாருக்கு தேர்வு செய்க");
                    return;
                }
                // Counts are compared as the spinner entry's text, so only the literal entry "0"
                // is rejected. The member count is required only for rental users, and only under
                // type "1".
                if (prefs.getStringPref(getActivity(), "rentt_types").equals("1")) {
                    if (getUserType() == 1 && person_count_spinner.getSelectedItem().toString().equals("0")) {
                        AndroidUtils.showToast(getActivity(), "உறுப்பினர்களின் எண்ணிக்கையை தேர்வு செய்யவும்");
                        return;
                    }
                    if (bedroom_spinner.getSelectedItem().toString().equals("0")) {
                        AndroidUtils.showToast(getActivity(), "படுக்கை அறையின் எண்ணிக்கையை தேர்வு செய்யவும்");
                        return;
                    }
                    if (bathroom_spinner.getSelectedItem().toString().equals("0")) {
                        AndroidUtils.showToast(getActivity(), "குளியல் அறையின் எண்ணிக்கையை தேர்வு செய்யவும்");
                        return;
                    }
                }
                // Type "4" requires the bedroom and bathroom counts but not the member count,
                // whose section it hides.
                if (prefs.getStringPref(getActivity(), "rentt_types").equals("4")) {

                    if (bedroom_spinner.getSelectedItem().toString().equals("0")) {
                        AndroidUtils.showToast(getActivity(), "படுக்கை அறையின் எண்ணிக்கையை தேர்வு செய்யவும்");
                        return;
                    }
                    if (bathroom_spinner.getSelectedItem().toString().equals("0")) {
                        AndroidUtils.showToast(getActivity(), "குளியல் அறையின் எண்ணிக்கையை தேர்வு செய்யவும்");
                        return;
                    }
                }
                // At least one facing box is required whenever the direction section is shown.
                if (direction_lay.getVisibility() == View.VISIBLE && (!chk_n.isChecked() && !chk_ns.isChecked() && !chk_e.isChecked() && !chk_se.isChecked()
                        && !chk_s.isChecked() && !chk_sw.isChecked() && !chk_w.isChecked() && !chk_nw.isChecked())) {
                    AndroidUtils.showToast(getActivity(), "திசையை தேர்வு செய்யவும்");
                    return;
                }
                // A roof-type box is required for every rentt_types value; only the message
                // differs, by whether the type is "2".
                if (!(chk_hut.isChecked() || chk_card.isChecked() || chk_kankirit.isChecked()
                        || chk_apartment.isChecked() || chk_other.isChecked())) {
                    if (prefs.getStringPref(getActivity(), "rentt_types").equals("2"))
                        AndroidUtils.showToast(getActivity(), "கடையின் வகையை தேர்வு செய்யவும்");
                    else
                        AndroidUtils.showToast(getActivity(), "வீட்டின் வகையை தேர்வு செய்யவும்");
                    return;
                }
                // Each value is parsed as a number, and a value that is zero or does not parse is
                // rejected: "0", "0.0", "00" and "." fail, while "1200" and "0.5" pass. The areas
                // are checked only while their sections are shown.
                if (getUserType() == 2 && build_up_area_lay.getVisibility() == View.VISIBLE) {
                    if (build_up_area_edit.getText().toString().length() == 0) {
                        AndroidUtils.showToast(getActivity(),
                                "கட்டடப் பரப்பளவை உள்ளிடவும்");
                        return;
                    } else if (build_up_area_edit.getText().toString().contains(".")) {
                        if (!isValidArea(build_up_area_edit.getText().toString())) {
                            AndroidUtils
                                    .showToast(getActivity(),
                                            "சரியான கட்டடப் பரப்பளவை உள்ளிடவும்");
                            return;
                        }
                    } else if (!isValidArea(build_up_area_edit.getText().toString())) {
                        AndroidUtils
                                .showToast(getActivity(),
                                        "சரியான கட்டடப் பரப்பளவை உள்ளிடவும்");
                        return;
                    }


                    if (total_area_edit.getText().toString().length() == 0) {
                        AndroidUtils
                                .showToast(getActivity(),
                                        "மொத்த பரப்பளவை உள்ளிடவும்");
                        return;
                    } else if (total_area_edit.getText().toString().contains(".")) {
                        if (!isValidArea(total_area_edit.getText().toString())) {
                            AndroidUtils
                                    .showToast(getActivity(),
                                            "சரியான மொத்த பரப்பளவை உள்ளிடவும்");
                            return;
                        }
                    } else if (!isValidArea(total_area_edit.getText().toString())) {
                        AndroidUtils
                                .showToast(getActivity(),
                                        "சரியான  பரப்பளவை உள்ளிடவும்");
                        return;
                    }
                }

                // An apartment needs a non-zero floor number
                if (chk_apartment.isChecked()) {
                    if (floor_edit.getText().toString().length() == 0) {
                        AndroidUtils.showToast(getActivity(),
                                "\u0bae\u0bbe\u0b9f\u0bbf \u0b8e\u0ba3\u0bcd - \u0b90 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd");
                        return;
                    }
                    // The floor is parsed as an int, so "00" is rejected like "0", while "03"
                    // passes as 3.
                    if (Integer.parseInt(floor_edit.getText().toString()) == 0) {
                        AndroidUtils.showToast(getActivity(),
                                "\u0b9a\u0bb0\u0bbf\u0baf\u0bbe\u0ba9 \u0bae\u0bbe\u0b9f\u0bbf \u0b8e\u0ba3\u0bcd - \u0b90 \u0b89\u0bb3\u0bcd\u0bb3\u0bbf\u0b9f\u0bb5\u0bc1\u0bae\u0bcd");
                        return;
                    }
                }


                // Both lists are cleared so each press replaces the entries from the previous one.
                // Keys go into itemListThree and values into itemListFour at the same index, and
                // every branch below adds one of each. Each press therefore writes 21 pairs in a
                // fixed order, whatever is visible.
                Main_add_rent.itemListThree.clear();
                Main_add_rent.itemListFour.clear();

                Main_add_rent.itemListThree.add("property[available_for]");
                Main_add_rent.itemListFour.add("" + available_items);

                // This is the only key without the property[...] wrapping.
                Main_add_rent.itemListThree.add("furniture");
                Main_add_rent.itemListFour.add("" + furnish_items);

                Main_add_rent.itemListThree.add("property[maximum_members]");
                // The selected spinner text is sent even when its section is hidden.
                Main_add_rent.itemListFour.add(new StringBuilder().append(person_count_spinner.getSelectedItem()
                        .toString()).toString());


                Main_add_rent.itemListThree.add("property[expectations]");
                Main_add_rent.itemListFour.add("" + expect_items);


                Main_add_rent.itemListThree.add("property[bedroom]");
                Main_add_rent.itemListFour.add(new StringBuilder().append(bedroom_spinner.getSelectedItem()
                        .toString()).toString());

                Main_add_rent.itemListThree.add("property[bathroom]");
                Main_add_rent.itemListFour.add(new StringBuilder().append(bathroom_spinner.getSelectedItem()
                        .toString()).toString());

                // The local named kitchen collects the bath type boxes: "1" for bath_type_1, "2"
                // for bath_type_2, "1,2" for both, and empty for neither. It is sent under
                // property[bathroom_type].
                String kitchen = "";
                if (bath_type_1.isChecked()) {
                    kitchen = "1";
                }
                if (bath_type_2.isChecked()) {
                    if (kitchen.length() == 0)
                        kitchen = "2";
                    else
                        kitchen += ",2";
                }

                Main_add_rent.itemListThree.add("property[bathroom_type]");
                Main_add_rent.itemListFour.add("" + kitchen);

                // Kitchen and hall are single values. With neither option checked, the key is
                // still written with an empty value, so the list pairing stays aligned.
                if (kitchen_type1.isChecked()) {
                    Main_add_rent.itemListThree.add("property[kitchen]");
                    Main_add_rent.itemListFour.add("1");
                } else if (kitchen_type2.isChecked()) {
                    Main_add_rent.itemListThree.add("property[kitchen]");
                    Main_add_rent.itemListFour.add("2");
                } else {
                    Main_add_rent.itemListThree.add("property[kitchen]");
                    Main_add_rent.itemListFour.add("");
                }

                if (hall_type1.isChecked()) {
                    Main_add_rent.itemListThree.add("property[hall]");
                    Main_add_rent.itemListFour.add("1");
                } else if (hall_type2.isChecked()) {
                    Main_add_rent.itemListThree.add("property[hall]");
                    Main_add_rent.itemListFour.add("2");
                } else {
                    Main_add_rent.itemListThree.add("property[hall]");
                    Main_add_rent.itemListFour.add("");
                }

                // Built like the bathroom type; for example, both boxes checked give "1,2".
                String toilet_type = "";
                if (toilet_type1.isChecked()) {
                    toilet_type = "1";
                }
                if (toilet_type2.isChecked()) {
                    if (toilet_type.length() == 0)
                        toilet_type = "2";
                    else
                        toilet_type += ",2";
                }

                Main_add_rent.itemListThree.add("property[toilet_type]");
                Main_add_rent.itemListFour.add("" + toilet_type);

                // Room boxes write "1" or "2", never empty, and the edit fill treats only "1" as
                // checked.
                if (pooja_room_chk.isChecked()) {
                    Main_add_rent.itemListThree.add("property[pooja_room]");
                    Main_add_rent.itemListFour.add("1");
                } else {
                    Main_add_rent.itemListThree.add("property[pooja_room]");
                    Main_add_rent.itemListFour.add("2");
                }
                if (study_room.isChecked()) {
                    Main_add_rent.itemListThree.add("property[study_room]");
                    Main_add_rent.itemListFour.add("1");
                } else {
                    Main_add_rent.itemListThree.add("property[study_room]");
                    Main_add_rent.itemListFour.add("2");
                }
                if (servent_room_chk.isChecked()) {
                    Main_add_rent.itemListThree.add("property[servent_room]");
                    Main_add_rent.itemListFour.add("1");
                } else {
                    Main_add_rent.itemListThree.add("property[servent_room]");
                    Main_add_rent.itemListFour.add("2");
                }
                if (additional_room.isChecked()) {
                    Main_add_rent.itemListThree.add("property[additional_room]");
                    Main_add_rent.itemListFour.add("1");
                } else {
                    Main_add_rent.itemListThree.add("property[additional_room]");
                    Main_add_rent.itemListFour.add("2");
                }


                // Codes are appended in box order n, ns, e, se, s, sw, w, nw, which is not numeric
                // order. For example, n, e and sw give "1,2,7", while ns with w gives "5,4".
                String direction = "";
                if (chk_n.isChecked()) {
                    direction = "1";
                }
                if (chk_ns.isChecked()) {
                    if (direction.length() == 0)
                        direction = "5";
                    else direction += ",5";
                }
                if (chk_e.isChecked()) {
                    if (direction.length() == 0)
                        direction = "2";
                    else direction += ",2";
                }
                if (chk_se.isChecked()) {
                    if (direction.length() == 0)
                        direction = "6";
                    else direction += ",6";
                }
                if (chk_s.isChecked()) {
                    if (direction.length() == 0)
                        direction = "3";
                    else direction += ",3";
                }
                if (chk_sw.isChecked()) {
                    if (direction.length() == 0)
                        direction = "7";
                    else direction += ",7";
                }
                if (chk_w.isChecked()) {
                    if (direction.length() == 0)
                        direction = "4";
                    else direction += ",4";
                }
                if (chk_nw.isChecked()) {
                    if (direction.length() == 0)
                        direction = "8";
                    else direction += ",8";
                }
                // "0" stands for no facing box checked. The validation above allows this only when
                // the direction section is hidden.
                if (direction.length() == 0) {
                    direction = "0";
                }
                Main_add_rent.itemListThree.add("property[facing]");
                Main_add_rent.itemListFour.add("" + direction);


                // The listeners allow at most one checked roof box, so the first checked one in
                // this chain decides the single value.
                if (chk_hut.isChecked()) {

                    Main_add_rent.itemListThree.add("property[roof_type]");
                    Main_add_rent.itemListFour.add("1");
                } else if (chk_card.isChecked()) {

                    Main_add_rent.itemListThree.add("property[roof_type]");
                    Main_add_rent.itemListFour.add("2");
                } else if (chk_kankirit.isChecked()) {

                    Main_add_rent.itemListThree.add("property[roof_type]");
                    Main_add_rent.itemListFour.add("3");
                } else if (chk_apartment.isChecked()) {

                    Main_add_rent.itemListThree.add("property[roof_type]");
                    Main_add_rent.itemListFour.add("4");
                } else if (chk_other.isChecked()) {

                    Main_add_rent.itemListThree.add("property[roof_type]");
                    Main_add_rent.itemListFour.add("5");
                } else {

                    Main_add_rent.itemListThree.add("property[roof_type]");
                    Main_add_rent.itemListFour.add("");
                }


                // Text fields are sent as typed, with no trimming. The floor is empty unless the
                // apartment box was checked or the edit fill put a value there.
                Main_add_rent.itemListThree.add("property[which_floor]");
                Main_add_rent.itemListFour.add("" + floor_edit.getText().toString());

                Main_add_rent.itemListThree.add("property[tarea]");
                Main_add_rent.itemListFour.add("" + total_area_edit.getText().toString());

                Main_add_rent.itemListThree.add("property[barea]");
                Main_add_rent.itemListFour.add("" + build_up_area_edit.getText().toString());

                // food_1 and food_2 exclude each other through their listeners, so this writes one
                // value or empty.
                if (food_1.isChecked()) {
                    Main_add_rent.itemListThree.add("property[food]");
                    Main_add_rent.itemListFour.add("1");
                } else if (food_2.isChecked()) {
                    Main_add_rent.itemListThree.add("property[food]");
                    Main_add_rent.itemListFour.add("2");
                } else {
                    Main_add_rent.itemListThree.add("property[food]");
                    Main_add_rent.itemListFour.add("");
                }


                // Joined like the bath types. The types are sent even when food_type_lay is
                // hidden, although choosing food_2 clears them.
                String food_ty = "";
                if (food_type1.isChecked()) {
                    food_ty = "1";
                }
                if (food_type2.isChecked()) {
                    if (food_ty.length() == 0)
                        food_ty = "2";
                    else
                        food_ty += ",2";
                }

                Main_add_rent.itemListThree.add("property[food_type]");
                Main_add_rent.itemListFour.add("" + food_ty);

                // The pager moves only after all 21 pairs have been written.
                Main_add_rent.viewPager.setCurrentItem(2);

            }
        });

        // Runs after the edit fill and after the Next listener. The get_property value is parsed
        // as an array of objects whose availablefor, expectations and furniture fields hold JSON
        // array text. A JSONException, such as a missing field, stops the loop and keeps whatever
        // sections were already built.
        JSONArray jr = null;
        try {
            jr = new JSONArray(prefs.getStringPref(getActivity(), "get_property"));
            for (int i = 0; i < jr.length(); i++) {
                JSONObject propertyObj = jr.getJSONObject(i);

                // Values of four characters or fewer are skipped, so an empty array "[]" leaves
                // the section as it was. If the array holds several objects, each one that
                // qualifies rebuilds the section, so the last one wins.
                if (propertyObj.getString("availablefor").length() > 4) {
                    populateAvailableFor(propertyObj.getString("availablefor"));
                }
                // Expectation checkboxes are built only for type "1", the only type that can show
                // expect_lay.
                if (prefs.getStringPref(getActivity(), "rentt_types").equals("1") && propertyObj.getString("expectations").length() > 4) {
                    populateExpectations(propertyObj.getString("expectations"));
                }
                if (propertyObj.getString("furniture").length() > 4) {
                    populateFurniture(propertyObj.getString("furniture"));
                }
            }
        } catch (JSONException e) {
            // Failures are only printed; the page still returns its view with the sections built
            // so far.
            e.printStackTrace();
        }


        return view;
    }


    /**
     * Rebuilds the available-for checkboxes from JSON array text. Each entry needs an integer id
     * and a name. Each one gets a checkbox with that id as its view id and its index as tag, plus
     * a holder at the same index with count set to the id. In edit mode, the stored available_for
     * list decides the starting state.
     */
    public void populateAvailableFor(String availableForJsons) {
        try {
            JSONArray jr = new JSONArray(availableForJsons);
            // Views and holders are cleared together so tag i always refers to holder i.
            available_check_lay.removeAllViews();
            available_item.clear();

            for (int i = 0; i < jr.length(); i++) {
                final JSONObject jobj = jr.getJSONObject(i);

                CheckBox checkBox = new AppCompatCheckBox(getActivity(), null);
                // The id string is parsed as an integer and used both as the view id and as
                // holder.count.
                checkBox.setId(Integer.parseInt(jobj.getString("id")));
                checkBox.setTag("" + i);
                checkBox.setText("" + jobj.getString("name"));
                ValueHolder holder = new ValueHolder();

                jobj.getString("name");
                jobj.getString("postkey");
                holder.count = Integer.parseInt(jobj.getString("id"));

                // In edit mode the checkbox is checked before its listener is attached, so this
                // setChecked does not reach the holder; the holder's flag is set directly instead.
                // In new mode, every box starts unchecked.
                if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
                    holder.enabled = isAvailableFor(jobj.getString("id"));
                    checkBox.setChecked(isAvailableFor(jobj.getString("id")));
                } else
                    holder.enabled = false;
                available_item.add(holder);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AndroidUtils.hideKeyboard(getActivity(), buttonView);
                        // The tag, not the view id, picks the holder. For example, the third
                        // entry's box has tag "2" and updates available_item.get(2).
                        available_item.get(Integer.parseInt(checkBox.getTag().toString())).enabled = isChecked;
                    }
                });

                available_check_lay.addView(checkBox);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Built the same way as populateAvailableFor, using expect_item and the stored expectations
     * list for the edit state.
     */
    public void populateExpectations(String expectationsJson) {
        try {
            JSONArray jr = new JSONArray(expectationsJson);
            expect_check_lay.removeAllViews();
            expect_item.clear();

            for (int i = 0; i < jr.length(); i++) {
                final JSONObject jobj = jr.getJSONObject(i);

                CheckBox checkBox = new AppCompatCheckBox(getActivity(), null);
                checkBox.setId(Integer.parseInt(jobj.getString("id")));
                checkBox.setTag("" + i);
                checkBox.setText("" + jobj.getString("name"));
                ValueHolder holder = new ValueHolder();

                jobj.getString("name");
                jobj.getString("postkey");
                holder.count = Integer.parseInt(jobj.getString("id"));

                if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
                    holder.enabled = isExpectation(jobj.getString("id"));
                    checkBox.setChecked(isExpectation(jobj.getString("id")));
                } else
                    holder.enabled = false;
                expect_item.add(holder);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AndroidUtils.hideKeyboard(getActivity(), buttonView);
                        // Keeps holder i in step with box i, as in the available-for list.
                        expect_item.get(Integer.parseInt(checkBox.getTag().toString())).enabled = isChecked;
                    }
                });

                expect_check_lay.addView(checkBox);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Built the same way again for furniture, using furnish_item and isFurnished for the edit
     * state.
     */
    public void populateFurniture(String furnitureJson) {
        try {
            JSONArray jr = new JSONArray(furnitureJson);
            furnish_check_lay.removeAllViews();
            furnish_item.clear();

            for (int i = 0; i < jr.length(); i++) {
                final JSONObject jobj = jr.getJSONObject(i);

                CheckBox checkBox = new AppCompatCheckBox(getActivity(), null);
                checkBox.setId(Integer.parseInt(jobj.getString("id")));
                checkBox.setTag("" + i);
                checkBox.setText("" + jobj.getString("name"));
                ValueHolder holder = new ValueHolder();

                jobj.getString("name");
                jobj.getString("postkey");
                holder.count = Integer.parseInt(jobj.getString("id"));

                if (prefs.getStringPref(getActivity(), "rentt_modes").equals("editt")) {
                    holder.enabled = isFurnished(jobj.getString("id"));
                    checkBox.setChecked(isFurnished(jobj.getString("id")));
                } else
                    holder.enabled = false;
                furnish_item.add(holder);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AndroidUtils.hideKeyboard(getActivity(), buttonView);
                        // Keeps holder i in step with box i, as in the available-for list.
                        furnish_item.get(Integer.parseInt(checkBox.getTag().toString())).enabled = isChecked;
                    }
                });

                furnish_check_lay.addView(checkBox);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits the stored comma list and looks for an exact match. For example, id "3" matches
     * "2,3,10" but not "13" or " 3". It reads posts.get(0), and it is called only from the
     * edit-mode branch.
     */
    public boolean isAvailableFor(String id) {
        String[] result_array = Post_Activity.posts.get(0).get("available_for").toString().split("\\,");
        for (int i = 0; i < result_array.length; i++) {
            if (result_array[i].equals("" + id))
                return true;
        }

        return false;
    }


    /**
     * Same exact-match search over the stored expectations list.
     */
    public boolean isExpectation(String id) {
        String[] result_array = Post_Activity.posts.get(0).get("expectations").toString().split("\\,");

        for (int i = 0; i < result_array.length; i++) {
            if (result_array[i].equals("" + id))
                return true;
        }
        return false;
    }

    /**
     * Same exact-match search over the stored furniture list.
     */
    public boolean isFurnished(String id) {
        String[] result_array = Post_Activity.posts.get(0).get("furniture").toString().split("\\,");
        for (int i = 0; i < result_array.length; i++) {
            if (result_array[i].equals("" + id))
                return true;
        }
        return false;
    }

    // 1 for rental users, 2 for everyone else
    public int getUserType() {
        int user_type = 2;
        if (prefs.getStringPref(getActivity(),
                "user_type").equals("rental")) {
            user_type = 1;
        }
        return user_type;
    }

    // True when the value parses as a non-zero number
    static boolean isValidArea(String value) {
        try {
            // Double.parseDouble also accepts forms such as "1e3" and surrounding spaces, and
            // these pass when non-zero. Text that does not parse is caught below and counts as
            // invalid.
            return Double.parseDouble(value) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
