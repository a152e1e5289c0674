/*
 * Turns a tap on a home-list entry into one of eight actions, chosen by the entry's CodedItem
 * count: starting one of several activities, or showing a brief tooltip over the tapped row. The
 * adapter passed in supplies the Context used to build each Intent, and its fragment is what calls
 * startActivity. The view holder supplies the row view that the tooltip anchors to. Counts 4 to 8
 * first ask ShareUtils whether a network is available; when none is, they show a message instead
 * of acting. Counts outside 1 to 8 do nothing.
 */
package app.menu.click;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.norrilin.model.CodedItem;
import app.util.ShareUtils;
import com.tomergoldst.tooltips.ToolTip;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.ActivityList;
import brinoria.tamil.veedu.house.construction.activity.ActivitySubListVaastu;
import brinoria.tamil.veedu.house.construction.activity.ActivityWeb;
import brinoria.tamil.veedu.house.construction.images_video.ActivityTab;
import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinCatList;
import brinoria.tamil.veedu.house.construction.puthiya_varavu.ActivityCatList;

/**
 * Each instance is tied to one item and one view holder, and onClick reads these fields only at
 * tap time, so the referenced objects must stay usable for as long as the listener is attached.
 */
public class MenuClickListener implements View.OnClickListener {
    /**
     * Typed as the adapter. onClick uses its context to build Intents, and its fragment to start
     * activities, read resources and reach list_helper and parent_layout.
     */
    public final HomeFragment.HomeAdapter holder;
    /**
     * Its count selects the branch in onClick. Its text becomes the "title" extra for count 2 and
     * the "tool_name" extra for counts 5 and 6.
     */
    public final CodedItem item;
    /**
     * Used only by counts 7 and 8, where its itemView anchors the tooltip and is looked up again
     * by the delayed dismissal.
     */
    public final HomeFragment.HomeAdapter.HomeViewHolder state;

    /**
     * Stores the references without checks. A null item fails on every tap, a null holder fails on
     * every count from 1 to 8, and a null state fails only on counts 7 and 8.
     */
    public MenuClickListener(HomeFragment.HomeAdapter holder, CodedItem item, HomeFragment.HomeAdapter.HomeViewHolder state) {
        this.holder = holder;
        this.item = item;
        this.state = state;
    }

    /**
     * The view system calls this on the UI thread for each tap. Everything here runs
     * synchronously, except the tooltip dismissal, which is posted for later.
     */
    @Override
    public void onClick(View view) {
        // Each test is a separate if rather than an else-if chain. No branch changes item.count,
        // so exactly one branch matches for counts 1 to 8, and none matches for other values such
        // as 0 or 9.
        if(item.count == 1) {
            // The Intent is built with the adapter's context but launched through the fragment,
            // and no extras are attached on this path.
            Intent i = new Intent(holder.context, ActivityList.class);
            // setFlags replaces any existing flags rather than adding to them, so
            // FLAG_ACTIVITY_NEW_TASK is the only flag on the Intent. Every branch that launches an
            // activity makes the same call.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holder.fragment.startActivity(i);
        }
        // Launches ActivitySubListVaastu with two string extras. Like counts 1 and 3, it needs no
        // network check.
        if(item.count == 2) {
            Intent i = new Intent(holder.context, ActivitySubListVaastu.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The id is passed as the string "5", not as an int, so the receiving screen has to
            // read it with a string getter; getIntExtra would return its default instead. The
            // item's own text becomes the title.
            i.putExtra("id", "5");
            i.putExtra("title", item.text);
            holder.fragment.startActivity(i);
        }
        // This branch needs no network check. It sends a fixed title and a whole HTML page as
        // extras, so the page content travels inside the Intent itself.
        if(item.count == 3) {
            Intent i = new Intent(holder.context, ActivityWeb.class);
            // A fixed title string, independent of item.text, unlike the titles and labels sent by
            // counts 2, 5 and 6.
            i.putExtra("title", "மனையடி சாஸ்திர பலன்கள்");

            // The page is one concatenated literal: a style block that colours every td blue and
            // the cells with id td1 red, a UTF-8 meta tag for the Tamil text, a heading and a
            // paragraph, then a bordered table. The table has one row for each number from 6 to
            // 100 in order. The first cell of a row holds the number and its unit, and the second
            // holds that row's text. The id selector is more specific than the td rule, so first
            // cells render red and second cells stay blue. A new row needs id='td1' on its first
            // cell to keep this colouring.
            i.putExtra("message", "" +
                    "<style>\n" +
                    "            td {\n" +
                    "               \n" +
                    "                color:blue;\n" +
                    "            }\n" +
                    "            #td1 {\n" +
                    "               \n" +
                    "                color:red;\n" +
                    "            }\n" +
                    "            </style>\n" +
                    "            <meta charset='UTF-8'><div align=justify><b><center><font color=#0104BB >மனையடி சாஸ்திரம் !</font></center><br>\n" +
                    "            <font color=#BF0325  >\n" +
                    "           \n" +
                    "            ஒரு அடி என்பது 12 அங்குலங்கள் உடையது ஆகும். சென்டிமீட்டர் கணக்கில் சொன்னால் 1 அடி என்பது 30 செ.மீ. ஆகும். இந்த அடி கணக்குகள் (100 செ.மீ, 1 மீட்டர், 1000 மீட்டர், 1 கிலோ மீட்டர்) 1950-களில்தான் நடைமுறைக்கு வந்தது.<br><br></b><table border='1'>\n" +
                    "            <tr><td id='td1'>6 அடி</td><td>வாழ்க்கை சிறப்படையும். நோய் அகலும்</td></tr>\n" +
                    "            <tr><td id='td1'>7 அடி</td><td>இது நல்லதல்ல. வறுமையே வாழ்வாகிவிடும் </td></tr>\n" +
                    "            <tr><td id='td1'>8 அடி</td><td>காரிய அனுகூலம். லட்சுமி கடாட்சம் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>9 அடி</td><td>இது நல்லதல்ல. மன அமைதி கெடும்</td></tr>\n" +
                    "            <tr><td id='td1'>10 அடி</td><td>பொன் பொருள் போகம். வீட்டில் எப்பொழுதும் சுபிட்சம்</td></tr>\n" +
                    "            <tr><td id='td1'>11 அடி</td><td>தனம் பொருள் சேர்க்கையும், வண்டி வாகன வசதிகளும் ஏற்படும்</td></tr>\n" +
                    "            <tr><td id='td1'>12 அடி</td><td>செல்வம் குறையும்</td></tr>\n" +
                    "            <tr><td id='td1'>13 அடி</td><td>ஆரோக்யம் குறையும், பகைமை கூடும்</td></tr>\n" +
                    "            <tr><td id='td1'>14 அடி</td><td>அனைவரது பகையையும் சம்பாதிக்க நேரிடும்</td></tr>\n" +
                    "            <tr><td id='td1'>15 அடி</td><td>பொருளாதார சீர் குலைவு ஏற்படும்</td></tr>\n" +
                    "            <tr><td id='td1'>16 அடி</td><td>செல்வாக்குண்டு லட்சுமி கடாட்சம் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>17 அடி</td><td>சகலரையும் எதிர்த்து ஜெயிக்கும் நிலை உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>18 அடி</td><td>செல்வம் குறைந்து போகும்</td></tr>\n" +
                    "            <tr><td id='td1'>19 அடி</td><td>தீய பலன்களே நேரிடும்</td></tr>\n" +
                    "            <tr><td id='td1'>20 அடி</td><td>குடும்பம் விருத்தியடையும், செல்வம் சேரும்</td></tr>\n" +
                    "            <tr><td id='td1'>21 அடி</td><td>புகழ் உண்டாகும். குடும்ப அபிவிருத்தி உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>22 அடி</td><td>சத்ருக்கள் உண்டு. ஆனால் எதிர்த்து வெற்றி பெறுவர்</td></tr>\n" +
                    "            <tr><td id='td1'>23 அடி</td><td>குடியிருக்க இயலாமல் போய்விடும்</td></tr>\n" +
                    "            <tr><td id='td1'>24 அடி</td><td>மத்திம பலன்கள்</td></tr>\n" +
                    "            <tr><td id='td1'>25 அடி</td><td>தெய்வீக கடாட்சம் இல்லை</td></tr>\n" +
                    "            <tr><td id='td1'>26 அடி</td><td>சுகபோக யோக வாழ்க்கை கிட்டும்</td></tr>\n" +
                    "            <tr><td id='td1'>27 அடி</td><td>மிகுந்த செல்வம் உண்டு </td></tr>\n" +
                    "            <tr><td id='td1'>28 அடி</td><td>தெய்வீகப் பற்றுதல் ஏற்படும், புகழ் உண்டாகும், குடும்பம் விருத்தியடையும்</td></tr>\n" +
                    "            <tr><td id='td1'>29 அடி</td><td>சொத்து சுகம் சேர்க்கை</td></tr>\n" +
                    "            <tr><td id='td1'>30 அடி</td><td>லட்சுமி கடாட்சம் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>31 அடி</td><td>தெய்வ கடாட்சம் வீட்டில் உண்டு. சகல போக சுகங்களும் கிட்டும்</td></tr>\n" +
                    "            <tr><td id='td1'>32 அடி</td><td>மஹா விஷ்ணு அருள் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>33 அடி</td><td>பொன் பொருள் யோகம் சித்தியாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>34 அடி</td><td>வாழ்க்கை கசந்துவிடும்</td></tr>\n" +
                    "            <tr><td id='td1'>35 அடி</td><td>தெய்வீக கடாட்சம் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>36 அடி</td><td>அரசனுக்கு நிகரான வாழ்க்கை</td></tr>\n" +
                    "            <tr><td id='td1'>37 அடி</td><td>வண்டி வாகன லாபம் உண்டாகும். சொத்து சேர்க்கை</td></tr>\n" +
                    "            <tr><td id='td1'>38 அடி</td><td>கெட்ட சக்திகளின் உறைவிடம்</td></tr>\n" +
                    "            <tr><td id='td1'>39 அடி</td><td>ஆரோக்கியம் ஏற்படும். சந்தோஷமான வாழ்க்கை</td></tr>\n" +
                    "            <tr><td id='td1'>40 அடி</td><td>எதிரிகளால் தொல்லை உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>41 அடி</td><td>இன்பம், செல்வம் பெருகும்</td></tr>\n" +
                    "            <tr><td id='td1'>42 அடி</td><td>லஷ்மி குடியிருப்பாள்</td></tr>\n" +
                    "            <tr><td id='td1'>43 அடி</td><td>தீங்கு ஏற்படும்</td></tr>\n" +
                    "            <tr><td id='td1'>44 அடி</td><td>துஷ்ட ஜந்துக்கள் மூலம் ஆபத்து</td></tr>\n" +
                    "            <tr><td id='td1'>45 அடி</td><td>சிறப்பான வாழ்க்கை</td></tr>\n" +
                    "            <tr><td id='td1'>46 அடி</td><td>முன்னேற்றம் ஏற்படாது</td></tr>\n" +
                    "            <tr><td id='td1'>47 அடி</td><td>வறுமை உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>48 அடி</td><td>நெருப்பால் ஆபத்துண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>49 அடி</td><td>வறுமையும், நோயும்</td></tr>\n" +
                    "            <tr><td id='td1'>50 அடி</td><td>நற்பலன் உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>51 அடி</td><td>வழக்கு விவகாரம் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>52 அடி</td><td>செல்வம் செழிக்கும்</td></tr>\n" +
                    "            <tr><td id='td1'>53 அடி</td><td>வீண் செலவு அதிகரிக்கும்</td></tr>\n" +
                    "            <tr><td id='td1'>54 அடி</td><td>லாபம் பெருகும்</td></tr>\n" +
                    "            <tr><td id='td1'>55 அடி</td><td>சுற்றத்தார் எதிரியாவார்</td></tr>\n" +
                    "            <tr><td id='td1'>56 அடி</td><td>நல்ல மக்கட்பேறு உண்டாகி சிறப்புடன் வாழும் யோகம் பிறக்கும்</td></tr>\n" +
                    "            <tr><td id='td1'>57 அடி</td><td>மக்கட் செல்வம் இல்லை</td></tr>\n" +
                    "            <tr><td id='td1'>58 அடி</td><td>விரோதம் உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>59 அடி</td><td>மத்திம பலன்கள்</td></tr>\n" +
                    "            <tr><td id='td1'>60 அடி</td><td>செல்வம் சேரும். சிறப்பான வாழ்வுண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>61 அடி</td><td>குடும்பச் சீர்குலைவு ஏற்படும்</td></tr>\n" +
                    "            <tr><td id='td1'>62 அடி</td><td>வறுமை உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>63 அடி</td><td>இருப்பு குறையும்</td></tr>\n" +
                    "            <tr><td id='td1'>64 அடி</td><td>சகல சம்பத்தும் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>65 அடி</td><td>பெண்களால் பிரச்சனை</td></tr>\n" +
                    "            <tr><td id='td1'>66 அடி</td><td>புத்திர பாக்கியம்</td></tr>\n" +
                    "            <tr><td id='td1'>67 அடி</td><td>மனதில் பய உணர்வு ஏற்படும்</td></tr>\n" +
                    "            <tr><td id='td1'>68 அடி</td><td>சொத்துசுகம் சேர்க்கை உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>69 அடி</td><td>ஆயுதம் - அக்னி - விஷம் இவற்றால் ஆபத்து</td></tr>\n" +
                    "            <tr><td id='td1'>70 அடி</td><td>அந்நியருக்கு பலன் தரும்</td></tr>\n" +
                    "            <tr><td id='td1'>71 அடி</td><td>கௌரவம் உயரும்</td></tr>\n" +
                    "            <tr><td id='td1'>72 அடி</td><td>பாக்கியமண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>73 அடி</td><td>அரசயோகம் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>74 அடி</td><td>அபிவிருத்தி உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>75 அடி</td><td>சுகம் உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>76 அடி</td><td>செல்வம் கரையும்</td></tr>\n" +
                    "            <tr><td id='td1'>77 அடி</td><td>எல்லாவிதமான வசதிகளும் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>78 அடி</td><td>புத்திர பாக்கியம் குறைவு</td></tr>\n" +
                    "            <tr><td id='td1'>79 அடி</td><td>கால்நடைகள் அபிவிருத்தி</td></tr>\n" +
                    "            <tr><td id='td1'>80 அடி</td><td>பொருள் வசதி அதிகரிக்கும்</td></tr>\n" +
                    "            <tr><td id='td1'>81 அடி</td><td>உரிமையாளர் எதிர்பாரா கண்டத்தை அடைவர்</td></tr>\n" +
                    "            <tr><td id='td1'>82 அடி</td><td>நெருப்பு மற்றும் இயற்கைப் பேரழிவுகளால் ஆபத்து</td></tr>\n" +
                    "            <tr><td id='td1'>83 அடி</td><td>வாழ்க்கை சீர்குலையும். நிம்மதி போய்விடும்</td></tr>\n" +
                    "            <tr><td id='td1'>84 அடி</td><td>சகல பாக்கியம் கிட்டும்</td></tr>\n" +
                    "            <tr><td id='td1'>85 அடி</td><td>சகல சம்பந்தம் பெற்று வாழ்வர்</td></tr>\n" +
                    "            <tr><td id='td1'>86 அடி</td><td>வறுமை, பிணி வந்தடையும்</td></tr>\n" +
                    "            <tr><td id='td1'>87 அடி</td><td>செல்வச் செழிப்புண்டு, புகழ்சேரும்</td></tr>\n" +
                    "            <tr><td id='td1'>88 அடி</td><td>செளபாக்கிய வாழ்க்கை</td></tr>\n" +
                    "            <tr><td id='td1'>89 அடி</td><td>பொன், பொருள் போக வாழ்க்கை ஏற்படும்</td></tr>\n" +
                    "            <tr><td id='td1'>90 அடி</td><td>நிறைவான வாழ்க்கை, சகல வாழ்க்கை வசதிகளும் உண்டாகும்</td></tr>\n" +
                    "            <tr><td id='td1'>91 அடி</td><td>கல்விமானால் சிறப்படையலாம். செல்வம் சேரும்</td></tr>\n" +
                    "            <tr><td id='td1'>92 அடி</td><td>அஷ்ட ஐஸ்வர்யங்கள் சேரும்</td></tr>\n" +
                    "            <tr><td id='td1'>93 அடி</td><td>பல தேசங்கள் சென்று வாழ்வார்கள்</td></tr>\n" +
                    "            <tr><td id='td1'>94 அடி</td><td>அந்நிய தேசம் போவான்</td></tr>\n" +
                    "            <tr><td id='td1'>95 அடி</td><td>வளமான வாழ்ககை மக்கட்பேறு</td></tr>\n" +
                    "            <tr><td id='td1'>96 அடி</td><td>பிரதேசம் செல்வான்</td></tr>\n" +
                    "            <tr><td id='td1'>97 அடி</td><td>தொழில் உத்யோக உயர்வுண்டு. அதிகாரம் உண்டு</td></tr>\n" +
                    "            <tr><td id='td1'>98 அடி</td><td>பிரதேசம் செல்வான்</td></tr>\n" +
                    "            <tr><td id='td1'>99 அடி</td><td>அரச போகம்</td></tr>\n" +
                    "            <tr><td id='td1'>100 அடி</td><td>மிகு செல்வம். அரசனுக்கு ஒப்பான வாழ்க்கை</td></tr>\n" +
                    "            </table></font></div><br><br><br>");
            // The flags are set after the extras. The order does not matter, as long as both come
            // before startActivity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holder.fragment.startActivity(i);
        }
        // Counts 4 to 8 share this guard. Without a network, the user sees the same message and
        // nothing else happens; a later tap repeats the check.
        if(item.count == 4) {
            // The check runs on every tap, so it reflects connectivity at tap time rather than
            // when the row was bound.
            if (!ShareUtils.isNetworkAvailable(holder.fragment.getActivity()))
                ShareUtils.showMessage(holder.fragment.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
            else {
                // Same launch pattern as count 1, targeting ActivityTab with no extras.
                Intent i = new Intent(holder.context, ActivityTab.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.fragment.startActivity(i);
            }
        }
        // Same network guard as count 4. The launch differs from count 6 only in its target
        // activity.
        if(item.count == 5) {
            if (!ShareUtils.isNetworkAvailable(holder.fragment.getActivity()))
                ShareUtils.showMessage(holder.fragment.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
            else {
                Intent i = new Intent(holder.context, ActivityNorrilinCatList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The tapped item's text is sent under "tool_name", the same key count 6 uses, so
                // both target screens receive the label under one name.
                i.putExtra("tool_name", item.text);
                holder.fragment.startActivity(i);
            }
        }
        // Mirrors count 5 step for step, except that the target is ActivityCatList.
        if(item.count == 6) {
            if (!ShareUtils.isNetworkAvailable(holder.fragment.getActivity()))
                ShareUtils.showMessage(holder.fragment.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
            else {
                Intent i = new Intent(holder.context, ActivityCatList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("tool_name", item.text);
                holder.fragment.startActivity(i);
            }
        }
        // Opens no screen. After the network check it only shows a short-lived tooltip, exactly as
        // count 8 does.
        if(item.count == 7) {
            if (!ShareUtils.isNetworkAvailable(holder.fragment.getActivity()))
                ShareUtils.showMessage(holder.fragment.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
            else {
                // "coming soon" tooltip on the tapped item, dismissed again after one second
                holder.fragment.list_helper.findAndDismiss(state.itemView);
                // The anchor passed here must be the same state.itemView used in the delayed call
                // below. Otherwise the later call targets a different view.
                ToolTip.Builder tooltipBuilder = new ToolTip.Builder(
                        holder.fragment.getActivity(), state.itemView, holder.fragment.parent_layout, "விரைவில் Update செய்யப்படும்", ToolTip.POSITION_ABOVE);
                // The tooltip always sits above the row with left alignment. Its background comes
                // from the app's colorPrimary resource and its text style from
                // TooltipTextAppearance.
                tooltipBuilder.setAlign(ToolTip.ALIGN_LEFT);
                tooltipBuilder.setBackgroundColor(holder.fragment.getResources().getColor(R.color.colorPrimary));
                tooltipBuilder.setTextAppearance(R.style.TooltipTextAppearance);
                // build() turns the configured builder into the ToolTip that list_helper displays
                // inside parent_layout, the container handed to the builder.
                holder.fragment.list_helper.show(tooltipBuilder.build());
                // A Handler built with no arguments posts to the Looper of the calling thread,
                // which is the UI thread here, so the dismissal runs there 1000 ms later. Example:
                // tapping at 0 ms and again at 500 ms leaves two Runnables pending. The second tap
                // replaces the tooltip, and the Runnable from the first tap removes the new one at
                // 1000 ms, so it stays visible for about 500 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tooltip is found by its anchor rather than by keeping the ToolTip
                        // object, so this removes whatever tooltip list_helper is showing on this
                        // row at that moment.
                        holder.fragment.list_helper.findAndDismiss(state.itemView);
                    }
                }, 1000);
            }
        }
        // Identical to count 7 in every step, including the message, styling and the 1000 ms
        // delay. A change to either branch has to be repeated in the other to keep them alike.
        if(item.count == 8) {
            if (!ShareUtils.isNetworkAvailable(holder.fragment.getActivity()))
                ShareUtils.showMessage(holder.fragment.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
            else {
                // "coming soon" tooltip on the tapped item, dismissed again after one second
                holder.fragment.list_helper.findAndDismiss(state.itemView);
                // This uses the same anchor rule as branch 7: the delayed call below must receive
                // the same state.itemView.
                ToolTip.Builder tooltipBuilder = new ToolTip.Builder(
                        holder.fragment.getActivity(), state.itemView, holder.fragment.parent_layout, "விரைவில் Update செய்யப்படும்", ToolTip.POSITION_ABOVE);
                // Same alignment, colour and text style as count 7.
                tooltipBuilder.setAlign(ToolTip.ALIGN_LEFT);
                tooltipBuilder.setBackgroundColor(holder.fragment.getResources().getColor(R.color.colorPrimary));
                tooltipBuilder.setTextAppearance(R.style.TooltipTextAppearance);
                holder.fragment.list_helper.show(tooltipBuilder.build());
                // As in count 7, rapid repeated taps leave several pending Runnables, and each one
                // dismisses whatever tooltip is on this row when it fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looks the tooltip up by the same state.itemView used as the builder's
                        // anchor, so a match is found while that tooltip is still showing.
                        holder.fragment.list_helper.findAndDismiss(state.itemView);
                    }
                }, 1000);
            }
        }
    }
}
