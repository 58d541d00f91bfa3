/*
 * Builds the localized titles of the Settings menu for one language position and keeps them in
 * static state that callers read back through the two getters. prepareListData first decides
 * whether an FTP configuration group is shown. One switch case per language then refills the
 * shared header list and fills fresh child lists from string resources. Finally each group title
 * is mapped to its child list. The header list object is reused and refilled in place, while the
 * child lists are new objects on every call. Until prepareListData has run once, the getters
 * return an empty list and an empty map.
 */
package com.hp.primecalculator.manager.setting;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.R;
import com.hp.primecalculator.constant.Constant;
import com.hp.primecalculator.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is used to prepare the title of the group and child elements which will be shown
 * on the Settings menu.
 */

public class SettingItemListManager {

    // Contains the titles of group elements of Settings menu
    private static List<String>                  listDataHeader     = new ArrayList<String>(Constant.MAXIMUM_NO_OF_GROUP_HEADER);

    // Contains the group elements with their title and respective child title
    private static HashMap<String, List<String>> listViewGroupChildMap = new HashMap<String, List<String>>();

    // Contains the titles of child elements of "Calculator" group
    static List<String>                          calculatorChild;

    /**
     * Instance used only to read the FTP configuration mode at the start of each prepareListData
     * call; every other lookup in this class goes through static CalcApplication methods.
     */
    static CalcApplication                        appPref            = new CalcApplication();
    /**
     * Decides whether the FTP configuration group title is appended after the five fixed group
     * titles. It is recomputed from the FTP mode at the top of every call, and the language cases
     * can then force it on, so its value from an earlier call is never used before being reset.
     */
    static boolean                               ftpConfigFlag      = false;

    /**
     * This method is used to prepare title of the group and child elements which
     * are to be shown on Settings menu. Also, this method prepares the menu in the Selected
     * preferred language.
     * 
     * @param selLangPos position of the selected language
     */

    public static void prepareListData(int selLangPos) {

        // A new calculator child list is made on every call and the static field is pointed at it.
        // Any list that an earlier call placed in the map keeps the earlier titles, while
        // listDataHeader is the one list reused in place.
        calculatorChild = new ArrayList<String>(2);
        // Initial capacities are sizing hints only; an ArrayList grows past them, so adding beyond
        // the given number never fails. For example, the help list can reach six titles and the
        // language list holds eight.
        List<String> editChild = new ArrayList<String>(2);
        List<String> languageChild = new ArrayList<String>(9);
        List<String> helpChild = new ArrayList<String>(6);
        // The Exit group never gets children, but this empty list is still mapped at the end so
        // the Exit title has its own entry in the map.
        List<String> exitChild = new ArrayList<String>();

        // Check whether the FTP configuration menu need to be shown or not
        if (appPref.getFTPConfigMode() == Constant.FTP_CONFIG_MODE_ACTIVE) {
            // Only the starting value; each language case below can still turn the flag on when
            // the previous header list was full, so an inactive mode alone does not drop the FTP
            // group.
            ftpConfigFlag = true;
        } else {
            ftpConfigFlag = false;
        }

        // selLangPos picks the language of every title. Positions 0 to 7 each build the whole menu
        // from one language's resources, and the FTP_FOLDER_NAME index used in the help file keys
        // equals the case number. Any other value falls to default and leaves the header list as
        // the previous call left it.
        switch (selLangPos) {

            // English titles, from the resources suffixed _in_english, with FTP_FOLDER_NAME[0] in
            // the help file keys. Cases 1 to 7 repeat these steps in the same order with their own
            // suffix and index, so any change to the menu layout has to be made in all eight cases
            // to keep the languages alike.
            case 0:
                if (!listDataHeader.isEmpty()) {
                    // When the previous build left exactly MAXIMUM_NO_OF_GROUP_HEADER titles, the
                    // flag is forced on and the FTP group is added again, whatever the current FTP
                    // mode returned above. The size test runs before the clear because clearing
                    // would lose it.
                    if (listDataHeader.size() == Constant.MAXIMUM_NO_OF_GROUP_HEADER) {
                        ftpConfigFlag = true;
                    }
                    // Clearing keeps the same list object, so a reference obtained earlier from
                    // getListDataHeader sees the new titles once this call finishes.
                    listDataHeader.clear();
                }

                // Index 0 holds this fixed literal rather than a resource, so group titles start
                // at index 1: Calculator at 1, Edit 2, Language 3, Help 4, Exit 5, and the FTP
                // group at 6 when the flag is set. The SETTINGS_GROUP_*_POS lookups at the end of
                // the method are read against this order.
                listDataHeader.add("Header");
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_calculator_in_english));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_edit_in_english));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_language_in_english));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_help_in_english));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_exit_in_english));

                // Add the FTP config setting menu 
                if (ftpConfigFlag) {
                    // Appended last so the five fixed groups keep their indices; with the flag set
                    // the list holds seven entries, otherwise six, ending with Exit at index 5.
                    listDataHeader.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_group_title_ftp_config_in_english));
                }

                if (!calculatorChild.isEmpty()) {
                    calculatorChild.clear();
                }

                // Reset is the first calculator child; the second child is chosen just below from
                // the title visibility flag, so this group holds exactly two titles.
                calculatorChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_reset_in_english));
                // check for TitleVisibility flag
                if (CalcApplication.getTitleVisibilityFlag()) {
                    // A true flag from getTitleVisibilityFlag adds the hide title and a false one
                    // adds the show title; the flag is read anew on every call, so rebuilding the
                    // menu picks up the current value.
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_hide_in_english));
                } else {
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_show_in_english));
                }

                if (!editChild.isEmpty()) {
                    editChild.clear();
                }
                // Edit children are fixed: copy first, then paste, two titles regardless of any
                // flag or file check.
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_copy_in_english));
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_paste_in_english));

                if (!languageChild.isEmpty()) {
                    languageChild.clear();
                }

                // The eight language names are added in the same order in every case, and that
                // order matches the case numbers: English 0, Chinese 1, Deutsch 2, Espanol 3,
                // Francais 4, Nederlands 5, Portuguese 6, Japanese 7. Keeping the two orders
                // aligned lets a child index double as a selLangPos value.
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_english_in_english));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_chinese_in_english));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_deutsch_in_english));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_espanol_in_english));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_francais_in_english));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_nederlands_in_english));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_portuguese_in_english));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_japanese_in_english));

                if (!helpChild.isEmpty()) {
                    helpChild.clear();
                }

                // Quick start guide and user guide are always added first, so together with go to
                // HP and About the help group holds at least four titles.
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_quick_start_guide_in_english));
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_user_guide_in_english));
                
                // Append the Help menu only if the OS help file is present locally or listed in the OS help metadata
                if(Utility.getLocalFilesList().contains(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[0]))
                {
                    // The key checked is OS_HELP_FILES[0], an underscore, then this language's
                    // FTP_FOLDER_NAME entry, so each language tests for its own help file. A local
                    // match adds the title here and skips the metadata test below.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_english));
                }
                else if(CalcApplication.getOSHelpMetadata() != null && CalcApplication.getOSHelpMetadata().containsKey(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[0]))
                {
                    // The null check runs before containsKey so missing metadata just skips the
                    // title instead of failing. Because this is an else-if, the help title is
                    // added once even when the key is both in the local files and in the metadata.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_english));
                }
                // Add the DataStreamer menu
                if(Utility.getLocalFilesList().contains(Constant.DATASTREAMER_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[0]))
                {
                    // Unlike the OS help title, the DataStreamer title depends only on the local
                    // file list; the metadata is not consulted, so a key known only through
                    // metadata adds nothing here.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_data_streamer_in_english));
                }
                
                // Add the HP menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_go_to_hp_in_english));
                // Add the About menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_about_in_english));
                // Worked case: with neither key in the local list and null metadata, help holds
                // four titles (quick start, user guide, go to HP, About). With both keys local it
                // holds six, in the order quick start, user guide, help, DataStreamer, go to HP,
                // About.
                break;

            // Chinese position: titles come from the resources suffixed _in_chinese, and
            // FTP_FOLDER_NAME[1] supplies the help file key suffix; the steps and their order
            // match the English case.
            case 1:
                if (!listDataHeader.isEmpty()) {
                    // The size test does not care which language built the previous list, so
                    // switching from any language to this one keeps an FTP group that the last
                    // build contained.
                    if (listDataHeader.size() == Constant.MAXIMUM_NO_OF_GROUP_HEADER) {
                        ftpConfigFlag = true;
                    }
                    listDataHeader.clear();
                }

                // The placeholder stays the same untranslated literal in every language, so index
                // 0 never changes between builds while the texts at indices 1 to 5 (and 6) do.
                listDataHeader.add("Header");
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_calculator_in_chinese));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_edit_in_chinese));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_language_in_chinese));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_help_in_chinese));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_exit_in_chinese));

                // Add the FTP config setting menu 
                if (ftpConfigFlag) {
                    // The FTP title is translated like the others, so its text differs per
                    // language while its position stays right after Exit.
                    listDataHeader.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_group_title_ftp_config_in_chinese));
                }

                if (!calculatorChild.isEmpty()) {
                    calculatorChild.clear();
                }

                // Reset again leads the calculator group, so index 0 of that child list means
                // reset in every language.
                calculatorChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_reset_in_chinese));
                // check for TitleVisibility flag
                if (CalcApplication.getTitleVisibilityFlag()) {
                    // Same flag choice as in the English case; only the resource suffix differs,
                    // so the visible hide or show text follows the selected language.
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_hide_in_chinese));
                } else {
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_show_in_chinese));
                }

                if (!editChild.isEmpty()) {
                    editChild.clear();
                }
                // Copy and paste keep the same order as in English, so child positions in the Edit
                // group mean the same action in every language.
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_copy_in_chinese));
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_paste_in_chinese));

                if (!languageChild.isEmpty()) {
                    languageChild.clear();
                }

                // Language names are written as they read in this language, still in the fixed
                // order 0 to 7 shared by every case.
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_english_in_chinese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_chinese_in_chinese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_deutsch_in_chinese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_espanol_in_chinese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_francais_in_chinese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_nederlands_in_chinese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_portuguese_in_chinese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_japanese_in_chinese));

                if (!helpChild.isEmpty()) {
                    helpChild.clear();
                }

                // The two guide titles lead the help group here as well, so its first two
                // positions are the same across languages.
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_quick_start_guide_in_chinese));
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_user_guide_in_chinese));
               
                // Append the Help menu only if the OS help file is present locally or listed in the OS help metadata
                if(Utility.getLocalFilesList().contains(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[1]))
                {
                    // The key suffix here is FTP_FOLDER_NAME[1], so the Chinese help group can
                    // differ in length from the English one when only some languages' help files
                    // exist locally.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_chinese));
                }
                else if(CalcApplication.getOSHelpMetadata() != null && CalcApplication.getOSHelpMetadata().containsKey(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[1]))
                {
                    // getOSHelpMetadata is called twice in this test, once for the null check and
                    // once for the lookup; both calls read the current metadata at the time this
                    // menu is built.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_chinese));
                }
                // Add the DataStreamer menu
                if(Utility.getLocalFilesList().contains(Constant.DATASTREAMER_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[1]))
                {
                    // DataStreamer is checked with this language's folder suffix too, so having
                    // the English file present does not add the title here.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_data_streamer_in_chinese));
                }
                // Add the HP menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_go_to_hp_in_chinese));
                // Add the About menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_about_in_chinese));
                // Go to HP and About close the help group in every language, so they are always
                // its last two titles whatever the file checks added.
                break;

            // Deutsch position: resources suffixed _in_deutsch, with FTP_FOLDER_NAME[2] in the
            // help file keys.
            case 2:
                if (!listDataHeader.isEmpty()) {
                    if (listDataHeader.size() == Constant.MAXIMUM_NO_OF_GROUP_HEADER) {
                        // Forced on only when the list is non-empty; on the very first call the
                        // header list is empty, so the flag rests solely on the FTP mode.
                        ftpConfigFlag = true;
                    }
                    listDataHeader.clear();
                }

                // Group titles are pushed in the fixed order Calculator, Edit, Language, Help,
                // Exit after the placeholder, which the map step at the end depends on.
                listDataHeader.add("Header");
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_calculator_in_deutsch));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_edit_in_deutsch));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_language_in_deutsch));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_help_in_deutsch));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_exit_in_deutsch));

                // Add the FTP config setting menu 
                if (ftpConfigFlag) {
                    // With the flag off, nothing sits at index 6, and a later call will see six
                    // entries and not force the flag.
                    listDataHeader.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_group_title_ftp_config_in_deutsch));
                }

                if (!calculatorChild.isEmpty()) {
                    calculatorChild.clear();
                }
                // Each call builds the calculator titles into the brand-new list created at the
                // top of the method.
                calculatorChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_reset_in_deutsch));
                // check for TitleVisibility flag
                if (CalcApplication.getTitleVisibilityFlag()) {
                    // The hide title for the Deutsch menu; the flag meaning is the same as in
                    // every other case.
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_hide_in_deutsch));
                } else {
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_show_in_deutsch));
                }

                if (!editChild.isEmpty()) {
                    editChild.clear();
                }
                // Copy then paste, as in all languages.
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_copy_in_deutsch));
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_paste_in_deutsch));

                if (!languageChild.isEmpty()) {
                    languageChild.clear();
                }
                // Deutsch names of the eight languages in the order shared by every case; adding a
                // language means adding a name here in every case and a new case number to match.
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_english_in_deutsch));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_chinese_in_deutsch));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_deutsch_in_deutsch));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_espanol_in_deutsch));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_francais_in_deutsch));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_nederlands_in_deutsch));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_portuguese_in_deutsch));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_japanese_in_deutsch));

                if (!helpChild.isEmpty()) {
                    helpChild.clear();
                }

                // Quick start and user guide again lead the help group for this language.
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_quick_start_guide_in_deutsch));
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_user_guide_in_deutsch));
                // Append the Help menu only if the OS help file is present locally or listed in the OS help metadata
                if(Utility.getLocalFilesList().contains(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[2]))
                {
                    // Key suffix FTP_FOLDER_NAME[2]: only this language's help file counts for the
                    // local test.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_deutsch));
                }
                else if(CalcApplication.getOSHelpMetadata() != null && CalcApplication.getOSHelpMetadata().containsKey(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[2]))
                {
                    // Metadata fallback for the same key; null metadata means the help title is
                    // left out unless the file is local.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_deutsch));
                }
                // Add the DataStreamer menu
                if(Utility.getLocalFilesList().contains(Constant.DATASTREAMER_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[2]))
                {
                    // DataStreamer title appears only when the local list contains
                    // DATASTREAMER_HELP_FILES[0] joined to FTP_FOLDER_NAME[2].
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_data_streamer_in_deutsch));
                }
                // Add the HP menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_go_to_hp_in_deutsch));
                // Add the About menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_about_in_deutsch));
                // Leaving the switch here goes straight to the map step, which keys the new child
                // lists by the Deutsch group titles.
                break;

            // Espanol position: resources suffixed _in_espanol, with FTP_FOLDER_NAME[3] in the
            // help file keys.
            case 3:
                if (!listDataHeader.isEmpty()) {
                    if (listDataHeader.size() == Constant.MAXIMUM_NO_OF_GROUP_HEADER) {
                        // As in every case, a full list from the previous build forces the FTP
                        // group back in before the list is cleared.
                        ftpConfigFlag = true;
                    }
                    listDataHeader.clear();
                }

                // Placeholder at index 0 keeps group indices 1 to 5 aligned with the positions
                // used by the map lookups.
                listDataHeader.add("Header");
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_calculator_in_espanol));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_edit_in_espanol));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_language_in_espanol));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_help_in_espanol));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_exit_in_espanol));

                // Add the FTP config setting menu 
                if (ftpConfigFlag) {
                    // Appended after Exit only when the flag is set, giving seven header entries.
                    listDataHeader.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_group_title_ftp_config_in_espanol));
                }

                if (!calculatorChild.isEmpty()) {
                    calculatorChild.clear();
                }
                // Reset leads the calculator group for this language.
                calculatorChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_reset_in_espanol));
                // check for TitleVisibility flag
                if (CalcApplication.getTitleVisibilityFlag()) {
                    // Flag true adds hide, false adds show, so one of the two is added and never
                    // both.
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_hide_in_espanol));
                } else {
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_show_in_espanol));
                }

                if (!editChild.isEmpty()) {
                    editChild.clear();
                }
                // Two edit titles, copy then paste.
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_copy_in_espanol));
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_paste_in_espanol));

                if (!languageChild.isEmpty()) {
                    languageChild.clear();
                }

                // Espanol names of the languages, same fixed order 0 to 7.
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_english_in_espanol));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_chinese_in_espanol));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_deutsch_in_espanol));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_espanol_in_espanol));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_francais_in_espanol));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_nederlands_in_espanol));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_portuguese_in_espanol));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_japanese_in_espanol));

                if (!helpChild.isEmpty()) {
                    helpChild.clear();
                }
                // The guide titles come first, before any conditional help entries.
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_quick_start_guide_in_espanol));
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_user_guide_in_espanol));
                // Append the Help menu only if the OS help file is present locally or listed in the OS help metadata
                if(Utility.getLocalFilesList().contains(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[3]))
                {
                    // Local check with FTP_FOLDER_NAME[3]; a match skips the metadata test.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_espanol));
                }
                else if(CalcApplication.getOSHelpMetadata() != null && CalcApplication.getOSHelpMetadata().containsKey(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[3]))
                {
                    // Metadata fallback guarded by the null check; only one help title results
                    // even if both tests would pass.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_espanol));
                }
                // Add the DataStreamer menu
                if(Utility.getLocalFilesList().contains(Constant.DATASTREAMER_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[3]))
                {
                    // DataStreamer depends only on the local list for the FTP_FOLDER_NAME[3] key.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_data_streamer_in_espanol));
                }
                // Add the HP menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_go_to_hp_in_espanol));
                // Add the About menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_about_in_espanol));
                // Worked case for this language: a local OS help key but no DataStreamer key gives
                // five help titles, namely quick start, user guide, help, go to HP and About.
                break;

            // Francais position: resources suffixed _in_francais, with FTP_FOLDER_NAME[4] in the
            // help file keys.
            case 4:
                if (!listDataHeader.isEmpty()) {
                    if (listDataHeader.size() == Constant.MAXIMUM_NO_OF_GROUP_HEADER) {
                        // Same carry-over of the FTP group when the previous list held
                        // MAXIMUM_NO_OF_GROUP_HEADER titles.
                        ftpConfigFlag = true;
                    }
                    listDataHeader.clear();
                }

                // Fixed placeholder first so group titles start at index 1.
                listDataHeader.add("Header");
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_calculator_in_francais));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_edit_in_francais));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_language_in_francais));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_help_in_francais));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_exit_in_francais));

                // Add the FTP config setting menu 
                if (ftpConfigFlag) {
                    // FTP title in this language, appended only when the flag is on.
                    listDataHeader.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_group_title_ftp_config_in_francais));
                }

                if (!calculatorChild.isEmpty()) {
                    calculatorChild.clear();
                }
                // Reset first in the calculator group.
                calculatorChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_reset_in_francais));
                // check for TitleVisibility flag
                if (CalcApplication.getTitleVisibilityFlag()) {
                    // Hide or show chosen from the same visibility flag as in every case.
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_hide_in_francais));
                } else {
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_show_in_francais));
                }

                if (!editChild.isEmpty()) {
                    editChild.clear();
                }
                // Copy then paste.
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_copy_in_francais));
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_paste_in_francais));

                if (!languageChild.isEmpty()) {
                    languageChild.clear();
                }
                // Francais names of the eight languages in the shared order.
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_english_in_francais));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_chinese_in_francais));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_deutsch_in_francais));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_espanol_in_francais));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_francais_in_francais));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_nederlands_in_francais));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_portuguese_in_francais));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_japanese_in_francais));

                if (!helpChild.isEmpty()) {
                    helpChild.clear();
                }
                // Quick start and user guide always present.
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_quick_start_guide_in_francais));
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_user_guide_in_francais));
                // Append the Help menu only if the OS help file is present locally or listed in the OS help metadata
                if(Utility.getLocalFilesList().contains(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[4]))
                {
                    // Local file test with the FTP_FOLDER_NAME[4] suffix.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_francais));
                }
                else if(CalcApplication.getOSHelpMetadata() != null && CalcApplication.getOSHelpMetadata().containsKey(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[4]))
                {
                    // Metadata fallback for the same key, skipped when the metadata is null.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_francais));
                }
                // Add the DataStreamer menu
                if(Utility.getLocalFilesList().contains(Constant.DATASTREAMER_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[4]))
                {
                    // DataStreamer title needs the local key built with FTP_FOLDER_NAME[4].
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_data_streamer_in_francais));
                }
                // Add the HP menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_go_to_hp_in_francais));
                // Add the About menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_about_in_francais));
                // The map step after the switch keys these lists by the Francais group titles.
                break;

            // Nederlands position: resources suffixed _in_nederlands, with FTP_FOLDER_NAME[5] in
            // the help file keys.
            case 5:
                if (!listDataHeader.isEmpty()) {
                    if (listDataHeader.size() == Constant.MAXIMUM_NO_OF_GROUP_HEADER) {
                        // Carry-over rule for the FTP group as in the other cases.
                        ftpConfigFlag = true;
                    }
                    listDataHeader.clear();
                }

                // Placeholder at index 0 as in all languages.
                listDataHeader.add("Header");
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_calculator_in_nederlands));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_edit_in_nederlands));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_language_in_nederlands));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_help_in_nederlands));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_exit_in_nederlands));

                // Add the FTP config setting menu 
                if (ftpConfigFlag) {
                    // FTP title in this language when the flag is set.
                    listDataHeader.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_group_title_ftp_config_in_nederlands));
                }

                if (!calculatorChild.isEmpty()) {
                    calculatorChild.clear();
                }
                // Reset first in the calculator group.
                calculatorChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_reset_in_nederlands));
                // check for TitleVisibility flag
                if (CalcApplication.getTitleVisibilityFlag()) {
                    // Hide when the visibility flag is true, show otherwise.
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_hide_in_nederlands));
                } else {
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_show_in_nederlands));
                }

                if (!editChild.isEmpty()) {
                    editChild.clear();
                }
                // Copy then paste.
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_copy_in_nederlands));
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_paste_in_nederlands));

                if (!languageChild.isEmpty()) {
                    languageChild.clear();
                }
                // Nederlands names of the languages in the shared order.
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_english_in_nederlands));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_chinese_in_nederlands));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_deutsch_in_nederlands));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_espanol_in_nederlands));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_francais_in_nederlands));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_nederlands_in_nederlands));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_portuguese_in_nederlands));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_japanese_in_nederlands));

                if (!helpChild.isEmpty()) {
                    helpChild.clear();
                }
                // The two guide titles lead the help group.
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_quick_start_guide_in_nederlands));
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_user_guide_in_nederlands));
                // Append the Help menu only if the OS help file is present locally or listed in the OS help metadata
                if(Utility.getLocalFilesList().contains(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[5]))
                {
                    // Local file test with the FTP_FOLDER_NAME[5] suffix.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_nederlands));                    
                }
                else if(CalcApplication.getOSHelpMetadata() != null && CalcApplication.getOSHelpMetadata().containsKey(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[5]))
                {
                    // Metadata fallback for the same key.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_nederlands));
                }
                // Add the DataStreamer menu
                if(Utility.getLocalFilesList().contains(Constant.DATASTREAMER_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[5]))
                {
                    // DataStreamer title only for a local key with FTP_FOLDER_NAME[5].
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_data_streamer_in_nederlands));
                }
                // Add the HP menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_go_to_hp_in_nederlands));
                // Add the About menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_about_in_nederlands));
                // Leaves the switch with the Nederlands titles in place for the map step.
                break;

            // Portuguese position: group titles come from resources suffixed _in_portugues and the
            // child titles from resources suffixed _in_portuguese, with FTP_FOLDER_NAME[6] in the
            // help file keys.
            case 6:
                if (!listDataHeader.isEmpty()) {
                    if (listDataHeader.size() == Constant.MAXIMUM_NO_OF_GROUP_HEADER) {
                        // Carry-over rule for the FTP group as in the other cases.
                        ftpConfigFlag = true;
                    }
                    listDataHeader.clear();
                }

                // Placeholder at index 0 as in all languages.
                listDataHeader.add("Header");
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_calculator_in_portugues));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_edit_in_portugues));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_language_in_portugues));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_help_in_portugues));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_exit_in_portugues));

                // Add the FTP config setting menu 
                if (ftpConfigFlag) {
                    // FTP title from the _in_portugues resource when the flag is set.
                    listDataHeader.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_group_title_ftp_config_in_portugues));
                }

                if (!calculatorChild.isEmpty()) {
                    calculatorChild.clear();
                }
                // Reset first; calculator children here still use the _in_portugues suffix, like
                // the group titles.
                calculatorChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_reset_in_portugues));
                // check for TitleVisibility flag
                if (CalcApplication.getTitleVisibilityFlag()) {
                    // Hide or show from the visibility flag.
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_hide_in_portugues));
                } else {
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_show_in_portugues));
                }

                if (!editChild.isEmpty()) {
                    editChild.clear();
                }
                // Copy then paste, from _in_portugues resources.
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_copy_in_portugues));
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_paste_in_portugues));

                if (!languageChild.isEmpty()) {
                    languageChild.clear();
                }

                // From here on the child titles use the _in_portuguese suffix; the languages keep
                // the shared order 0 to 7.
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_english_in_portuguese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_chinese_in_portuguese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_deutsch_in_portuguese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_espanol_in_portuguese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_francais_in_portuguese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_nederlands_in_portuguese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_portuguese_in_portuguese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_japanese_in_portuguese));

                if (!helpChild.isEmpty()) {
                    helpChild.clear();
                }
                // Guide titles lead the help group.
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_quick_start_guide_in_portuguese));
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_user_guide_in_portuguese));
                // Append the Help menu only if the OS help file is present locally or listed in the OS help metadata
                if(Utility.getLocalFilesList().contains(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[6]))
                {
                    // Local file test with the FTP_FOLDER_NAME[6] suffix.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_portuguese));
                }
                else if(CalcApplication.getOSHelpMetadata() != null && CalcApplication.getOSHelpMetadata().containsKey(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[6]))
                {
                    // Metadata fallback for the same key.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_portuguese));
                }
                // Add the DataStreamer menu
                if(Utility.getLocalFilesList().contains(Constant.DATASTREAMER_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[6]))
                {
                    // DataStreamer title only for a local key with FTP_FOLDER_NAME[6].
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_data_streamer_in_portuguese));
                }
                // Add the HP menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_go_to_hp_in_portuguese));
                // Add the About menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_about_in_portuguese));
                // The map step after the switch keys these lists by the Portuguese group titles.
                break;

            // Japanese titles. The steps are the same as case 0, with resources suffixed
            // _in_japanese and FTP_FOLDER_NAME[7] in the help file keys.
            case 7:
                if (!listDataHeader.isEmpty()) {
                    if (listDataHeader.size() == Constant.MAXIMUM_NO_OF_GROUP_HEADER) {
                        // As in the other cases, a full previous list forces the FTP group back
                        // in.
                        ftpConfigFlag = true;
                    }
                    listDataHeader.clear();
                }

                // Placeholder at index 0 keeps the group indices the map step reads.
                listDataHeader.add("Header");
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_calculator_in_japanese));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_edit_in_japanese));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_language_in_japanese));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_help_in_japanese));
                listDataHeader.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_group_title_exit_in_japanese));

                // Add the FTP config setting menu 
                if (ftpConfigFlag) {
                    // FTP title in this language when the flag is set.
                    listDataHeader.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_group_title_ftp_config_in_japanese));
                }

                if (!calculatorChild.isEmpty()) {
                    calculatorChild.clear();
                }
                // Reset first in the calculator group.
                calculatorChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_reset_in_japanese));
                // check for TitleVisibility flag
                if (CalcApplication.getTitleVisibilityFlag()) {
                    // Hide or show from the visibility flag.
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_hide_in_japanese));
                } else {
                    calculatorChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_show_in_japanese));
                }

                if (!editChild.isEmpty()) {
                    editChild.clear();
                }
                // Copy then paste.
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_copy_in_japanese));
                editChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_paste_in_japanese));

                if (!languageChild.isEmpty()) {
                    languageChild.clear();
                }
                // Japanese names of the languages; Japanese itself is last, at index 7, matching
                // this case number.
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_english_in_japanese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_chinese_in_japanese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_deutsch_in_japanese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_espanol_in_japanese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_francais_in_japanese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_nederlands_in_japanese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_portuguese_in_japanese));
                languageChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_japanese_in_japanese));

                if (!helpChild.isEmpty()) {
                    helpChild.clear();
                }
                // Guide titles lead the help group.
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_quick_start_guide_in_japanese));
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_user_guide_in_japanese));

                // Append the Help menu only if the OS help file is present locally or listed in the OS help metadata
                if(Utility.getLocalFilesList().contains(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[7]))
                {
                    // Local file test with the FTP_FOLDER_NAME[7] suffix.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_japanese));
                }
                else if(CalcApplication.getOSHelpMetadata() != null && CalcApplication.getOSHelpMetadata().containsKey(Constant.OS_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[7]))
                {
                    // Metadata fallback for the same key.
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_help_in_japanese));
                }
                // Add the DataStreamer menu
                if(Utility.getLocalFilesList().contains(Constant.DATASTREAMER_HELP_FILES[0] + "_" + Constant.FTP_FOLDER_NAME[7]))
                {
                    // DataStreamer title only for a local key with FTP_FOLDER_NAME[7].
                    helpChild.add(CalcApplication.getContext().getResources().
                            getString(R.string.settings_child_title_data_streamer_in_japanese));
                }
                // Add the HP menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_go_to_hp_in_japanese));
                // Add the About menu
                helpChild.add(CalcApplication.getContext().getResources().
                        getString(R.string.settings_child_title_about_in_japanese));
                // Last language case; FTP_FOLDER_NAME is indexed up to 7 here.
                break;

            default:

                // Positions outside 0 to 7 build nothing: the header list keeps the previous
                // call's titles, and every child list made at the top of this call stays empty.
                break;

        } // End of switch

        // Attach group elements with their child items
        listViewGroupChildMap.put(listDataHeader.get(Constant.SETTINGS_GROUP_CALCULATOR_POS), calculatorChild);
        // Keys are title strings, so put replaces an entry only when a title equals an earlier
        // key. Titles left over from a build in another language stay in the map, because nothing
        // here removes them.
        listViewGroupChildMap.put(listDataHeader.get(Constant.SETTINGS_GROUP_EDIT_POS), editChild);
        // The language list is mapped under the title read from the Language position, so the
        // lookup positions and the order of adds in the switch have to agree.
        listViewGroupChildMap.put(listDataHeader.get(Constant.SETTINGS_GROUP_LANGUAGE_POS), languageChild);
        // The help list mapped here is the one built with this call's file checks, so its four to
        // six titles reflect the local files and metadata at this moment.
        listViewGroupChildMap.put(listDataHeader.get(Constant.SETTINGS_GROUP_HELP_POS), helpChild);
        // No entry is put for the FTP group. After a default case these keys come from the
        // previous build's titles and map them to the empty lists of this call; on a first call
        // with such a position the header list is empty and get throws IndexOutOfBoundsException.
        listViewGroupChildMap.put(listDataHeader.get(Constant.SETTINGS_GROUP_EXIT_POS), exitChild);

    } // prepareListData

    /**
     * 
     * @return group elements of Settings menu
     */

    public static List<String> getListDataHeader() {
        // Returns the static list itself rather than a copy, so callers see it cleared and
        // refilled by each prepareListData call that reaches a language case.
        return listDataHeader;
    } // getListDataHeader

    /**
     * 
     * @return hash map of Settings menu's group elements and their respective child items
     */

    public static HashMap<String, List<String>> getListViewGroupChildMap() {
        // Returns the static map itself; its entries accumulate across calls because
        // prepareListData only puts and never removes.
        return listViewGroupChildMap;
    } // getListViewGroupChildMap

} // SettingItemListManager
