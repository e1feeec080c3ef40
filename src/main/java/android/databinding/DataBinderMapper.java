/*
 * Maps the app's inflated layouts to their generated binding classes for the data binding runtime.
 * getLayoutId first turns a root view's tag string into a layout resource id. getDataBinder then
 * uses that id to call the matching binding class's static bind with the view and the binding
 * component. Both lookups are stateless switches over one fixed set of layouts, so a new layout
 * needs an entry in both, and one listed in only one switch resolves only halfway. A small nested
 * table turns numeric BR ids back into their names.
 */
package android.databinding;

import android.view.View;

import org.sellerix.app.databinding.ActivityAdBinding;
import org.sellerix.app.databinding.ActivityAddContactBinding;
import org.sellerix.app.databinding.ActivityCategorySearchBinding;
import org.sellerix.app.databinding.ActivityContactListBinding;
import org.sellerix.app.databinding.ActivityFindPasswordFirstBinding;
import org.sellerix.app.databinding.ActivityFindPasswordSecondBinding;
import org.sellerix.app.databinding.ActivityFriendInfoBinding;
import org.sellerix.app.databinding.ActivityImageGridBinding;
import org.sellerix.app.databinding.ActivityLaunchBinding;
import org.sellerix.app.databinding.ActivityMainBinding;
import org.sellerix.app.databinding.ActivityPersonalInfoBinding;
import org.sellerix.app.databinding.ActivityPostImageSelectorBinding;
import org.sellerix.app.databinding.ActivityPostInformationBinding;
import org.sellerix.app.databinding.ActivityPostRichInformationBinding;
import org.sellerix.app.databinding.ActivityRichInfoDetailBinding;
import org.sellerix.app.databinding.ActivitySetNicknameBinding;
import org.sellerix.app.databinding.ActivitySetUserProfileBinding;
import org.sellerix.app.databinding.ActivitySettingBinding;
import org.sellerix.app.databinding.ActivityWebviewBinding;
import org.sellerix.app.databinding.EmActivityBlackListBinding;
import org.sellerix.app.databinding.EmActivityGroupPickContactsBinding;
import org.sellerix.app.databinding.EmActivityLoginBinding;
import org.sellerix.app.databinding.EmActivityNewGroupBinding;
import org.sellerix.app.databinding.EmActivityOfflinePushBinding;
import org.sellerix.app.databinding.EmActivityRegisterBinding;
import org.sellerix.app.databinding.EmActivityRegisterSecondBinding;
import org.sellerix.app.databinding.FragmentCommWebviewBinding;
import org.sellerix.app.databinding.FragmentHomeCountryBinding;
import org.sellerix.app.databinding.FragmentHomeMainBinding;
import org.sellerix.app.databinding.FragmentHomeStoreBinding;
import org.sellerix.app.databinding.FragmentMainActivityBinding;
import org.sellerix.app.databinding.FragmentMainCategoryBinding;
import org.sellerix.app.databinding.FragmentMainMineBinding;
import org.sellerix.app.databinding.FragmentPublishInfoBinding;
import org.sellerix.app.databinding.LayoutChatTitlebarRightBinding;
import org.sellerix.app.databinding.LayoutConversationTitlebarBinding;
import org.sellerix.app.databinding.LayoutCountryHeaderBinding;
import org.sellerix.app.databinding.LayoutCountryYellowPageBinding;
import org.sellerix.app.databinding.LayoutInfoDetailsHeaderBinding;
import org.sellerix.app.databinding.LayoutMainHeaderBinding;
import org.sellerix.app.databinding.LayoutMyStoreInfoHeaderBinding;
import org.sellerix.app.databinding.LayoutRewardInfoDetailsHeaderBinding;
import org.sellerix.app.databinding.LayoutStoreActivityDetailsHeaderBinding;
import org.sellerix.app.databinding.LayoutStoreHeaderBinding;
import org.sellerix.app.databinding.LayoutStoreInfoHeaderBinding;
import org.sellerix.app.databinding.ListitemContactSearchBinding;
import org.sellerix.app.databinding.ListitemInfoCommentBinding;
import org.sellerix.app.databinding.ListitemInfoListBinding;
import org.sellerix.app.databinding.ListitemLatestPublishBinding;
import org.sellerix.app.databinding.ListitemRichInfoImageBinding;
import org.sellerix.app.databinding.ListitemRichInfoMapBinding;
import org.sellerix.app.databinding.ListitemRichInfoTextBinding;
import org.sellerix.app.databinding.ListitemRichInfoTitleBinding;

/**
 * Central lookup between layout resources, root view tags and binding classes for the
 * org.sellerix.app layouts. getLayoutId turns a tag into a layout id, and getDataBinder turns
 * that id and a view into a binding. Both rely on the same set of layouts, and both signal
 * "unknown" with a neutral value (0 or null) rather than an exception.
 */
class DataBinderMapper {
  /**
   * Package-visible compile-time constant, so code in the same package that reads it gets the
   * value 16 inlined when it is compiled.
   */
  final static int TARGET_MIN_SDK = 16;
  /**
   * Holds no instance state, so every lookup result depends only on the arguments passed in.
   */
  public DataBinderMapper() {
  }
  /**
   * Returns the binding for a layout with a single root view: layoutId selects the generated
   * class, and its static bind(view, bindingComponent) builds the binding from the view. The view
   * should be the root inflated from that same layout, normally the one whose tag getLayoutId
   * resolved to layoutId. An id that no case names, including 0 from a failed tag lookup, falls
   * through the switch and yields null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Returned only when no case matches, because every case returns directly.
    ViewDataBinding dataBinder = null;
    // Case labels must be compile-time constants, so this switch depends on the R.layout fields
    // being constant ints. Each case returns at once, so control never falls through from one
    // layout to the next.
    switch(layoutId) {
        // Example: a layoutId equal to R.layout.activity_ad selects this case and returns an
        // ActivityAdBinding bound to view, and no later case is checked.
        case org.sellerix.app.R.layout.activity_ad:
                    return ActivityAdBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_add_contact:
                    return ActivityAddContactBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_category_search:
                    return ActivityCategorySearchBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_contact_list:
                    return ActivityContactListBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_find_password_first:
                    return ActivityFindPasswordFirstBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_find_password_second:
                    return ActivityFindPasswordSecondBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_friend_info:
                    return ActivityFriendInfoBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_image_grid:
                    return ActivityImageGridBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_launch:
                    return ActivityLaunchBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_main:
                    return ActivityMainBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_personal_info:
                    return ActivityPersonalInfoBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_post_image_selector:
                    return ActivityPostImageSelectorBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_post_information:
                    return ActivityPostInformationBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_post_rich_information:
                    return ActivityPostRichInformationBinding.bind(view, bindingComponent);
        // Nothing is inflated in this method, and each case only wraps the view it was given, so
        // inflating the layout is left to the caller.
        case org.sellerix.app.R.layout.activity_rich_info_detail:
                    return ActivityRichInfoDetailBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_set_nickname:
                    return ActivitySetNicknameBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_set_user_profile:
                    return ActivitySetUserProfileBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_setting:
                    return ActivitySettingBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.activity_webview:
                    return ActivityWebviewBinding.bind(view, bindingComponent);
        // Duplicate case labels are a compile error, so no two entries here can share an id. The
        // em_ layouts follow the same one-line pattern as the ones above.
        case org.sellerix.app.R.layout.em_activity_black_list:
                    return EmActivityBlackListBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.em_activity_group_pick_contacts:
                    return EmActivityGroupPickContactsBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.em_activity_login:
                    return EmActivityLoginBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.em_activity_new_group:
                    return EmActivityNewGroupBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.em_activity_offline_push:
                    return EmActivityOfflinePushBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.em_activity_register:
                    return EmActivityRegisterBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.em_activity_register_second:
                    return EmActivityRegisterSecondBinding.bind(view, bindingComponent);
        // Fragment layouts are bound the same way as activity layouts, because the bind call needs
        // only the root view and the component, not the owner that inflated the view.
        case org.sellerix.app.R.layout.fragment_comm_webview:
                    return FragmentCommWebviewBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.fragment_home_country:
                    return FragmentHomeCountryBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.fragment_home_main:
                    return FragmentHomeMainBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.fragment_home_store:
                    return FragmentHomeStoreBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.fragment_main_activity:
                    return FragmentMainActivityBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.fragment_main_category:
                    return FragmentMainCategoryBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.fragment_main_mine:
                    return FragmentMainMineBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.fragment_publish_info:
                    return FragmentPublishInfoBinding.bind(view, bindingComponent);
        // Header and title bar layouts are listed the same way as full screens, since for this
        // mapper a layout is only an id paired with a bind call.
        case org.sellerix.app.R.layout.layout_chat_titlebar_right:
                    return LayoutChatTitlebarRightBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_conversation_titlebar:
                    return LayoutConversationTitlebarBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_country_header:
                    return LayoutCountryHeaderBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_country_yellow_page:
                    return LayoutCountryYellowPageBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_info_details_header:
                    return LayoutInfoDetailsHeaderBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_main_header:
                    return LayoutMainHeaderBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_my_store_info_header:
                    return LayoutMyStoreInfoHeaderBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_reward_info_details_header:
                    return LayoutRewardInfoDetailsHeaderBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_store_activity_details_header:
                    return LayoutStoreActivityDetailsHeaderBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_store_header:
                    return LayoutStoreHeaderBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.layout_store_info_header:
                    return LayoutStoreInfoHeaderBinding.bind(view, bindingComponent);
        // List item layouts are resolved one root view at a time, so each inflated item view gets
        // its own binding from a separate call.
        case org.sellerix.app.R.layout.listitem_contact_search:
                    return ListitemContactSearchBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.listitem_info_comment:
                    return ListitemInfoCommentBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.listitem_info_list:
                    return ListitemInfoListBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.listitem_latest_publish:
                    return ListitemLatestPublishBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.listitem_rich_info_image:
                    return ListitemRichInfoImageBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.listitem_rich_info_map:
                    return ListitemRichInfoMapBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.listitem_rich_info_text:
                    return ListitemRichInfoTextBinding.bind(view, bindingComponent);
        case org.sellerix.app.R.layout.listitem_rich_info_title:
                    return ListitemRichInfoTitleBinding.bind(view, bindingComponent);
    }
    // Reached only for an id that no case names. The caller gets null to mean there is no binding
    // class for that layout, not an exception.
    return dataBinder;
  }

  /**
   * Overload for layouts that inflate into several root views. Unlike the single-view version, it
   * has no cases at all.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns null whatever views and layoutId hold, so none of these layouts gets a binding
    // through the multi-root path.
    return null;
  }
  /**
   * Matches tags exactly and case-sensitively, and only the "_0" form of each tag is listed. The 0
   * result works as "unknown" because Android resource ids are never 0.
   */
  int getLayoutId(String tag) {
    // Checked first because calling hashCode on a null tag would throw a NullPointerException.
    if (tag == null) {
      return 0;
    }
    // String.hashCode is computed once, and the switch jumps straight to the one case with that
    // hash instead of comparing the tag against every listed string.
    final int code = tag.hashCode();
    // Each case pairs a hash with the full tag text. The hash only narrows the search and equals
    // decides the match, because different strings can share a hash. When the text does not match,
    // the case breaks out and the method returns 0.
    switch(code) {
      // Example: tag "layout/activity_set_nickname_0" has the hash on this label, equals succeeds,
      // and the nickname layout id is returned. Any other string with the same hash fails equals
      // and ends at the final return 0.
      case -2024363033: {
        if(tag.equals("layout/activity_set_nickname_0")) {
                    return org.sellerix.app.R.layout.activity_set_nickname;
        }
        // The case uses break rather than return, so every hash hit whose text does not match goes
        // to the single return 0 at the end.
        break;
      }
      case -1980486930: {
        if(tag.equals("layout/activity_set_user_profile_0")) {
                    return org.sellerix.app.R.layout.activity_set_user_profile;
        }
        break;
      }
      case -1969724453: {
        if(tag.equals("layout/activity_rich_info_detail_0")) {
                    return org.sellerix.app.R.layout.activity_rich_info_detail;
        }
        break;
      }
      case -1896186067: {
        if(tag.equals("layout/em_activity_black_list_0")) {
                    return org.sellerix.app.R.layout.em_activity_black_list;
        }
        break;
      }
      case -1892223919: {
        if(tag.equals("layout/fragment_home_country_0")) {
                    return org.sellerix.app.R.layout.fragment_home_country;
        }
        break;
      }
      case -1854660577: {
        if(tag.equals("layout/activity_ad_0")) {
                    return org.sellerix.app.R.layout.activity_ad;
        }
        break;
      }
      case -1599356461: {
        if(tag.equals("layout/activity_personal_info_0")) {
                    return org.sellerix.app.R.layout.activity_personal_info;
        }
        break;
      }
      case -1398886442: {
        if(tag.equals("layout/activity_setting_0")) {
                    return org.sellerix.app.R.layout.activity_setting;
        }
        break;
      }
      case -1330226955: {
        if(tag.equals("layout/activity_friend_info_0")) {
                    return org.sellerix.app.R.layout.activity_friend_info;
        }
        break;
      }
      // Tags must match character for character. "layout/activity_find_password_second_1", or the
      // same text in other letter case, does not equal this string and ends at 0 even if its hash
      // happened to match a label.
      case -1090391154: {
        if(tag.equals("layout/activity_find_password_second_0")) {
                    return org.sellerix.app.R.layout.activity_find_password_second;
        }
        break;
      }
      case -890683598: {
        if(tag.equals("layout/em_activity_register_0")) {
                    return org.sellerix.app.R.layout.em_activity_register;
        }
        break;
      }
      case -796293116: {
        if(tag.equals("layout/em_activity_group_pick_contacts_0")) {
                    return org.sellerix.app.R.layout.em_activity_group_pick_contacts;
        }
        break;
      }
      case -739313973: {
        if(tag.equals("layout/fragment_main_category_0")) {
                    return org.sellerix.app.R.layout.fragment_main_category;
        }
        break;
      }
      case -716395826: {
        if(tag.equals("layout/activity_post_rich_information_0")) {
                    return org.sellerix.app.R.layout.activity_post_rich_information;
        }
        break;
      }
      case -666003259: {
        if(tag.equals("layout/em_activity_offline_push_0")) {
                    return org.sellerix.app.R.layout.em_activity_offline_push;
        }
        break;
      }
      case -601720463: {
        if(tag.equals("layout/listitem_latest_publish_0")) {
                    return org.sellerix.app.R.layout.listitem_latest_publish;
        }
        break;
      }
      case -501871904: {
        if(tag.equals("layout/fragment_main_mine_0")) {
                    return org.sellerix.app.R.layout.fragment_main_mine;
        }
        break;
      }
      case -451116456: {
        if(tag.equals("layout/layout_conversation_titlebar_0")) {
                    return org.sellerix.app.R.layout.layout_conversation_titlebar;
        }
        break;
      }
      case -397599153: {
        if(tag.equals("layout/activity_category_search_0")) {
                    return org.sellerix.app.R.layout.activity_category_search;
        }
        break;
      }
      case -284305635: {
        if(tag.equals("layout/layout_store_activity_details_header_0")) {
                    return org.sellerix.app.R.layout.layout_store_activity_details_header;
        }
        break;
      }
      case -268611866: {
        if(tag.equals("layout/activity_image_grid_0")) {
                    return org.sellerix.app.R.layout.activity_image_grid;
        }
        break;
      }
      case -159309581: {
        if(tag.equals("layout/em_activity_new_group_0")) {
                    return org.sellerix.app.R.layout.em_activity_new_group;
        }
        break;
      }
      case -82273791: {
        if(tag.equals("layout/layout_store_info_header_0")) {
                    return org.sellerix.app.R.layout.layout_store_info_header;
        }
        break;
      }
      case -11074336: {
        if(tag.equals("layout/fragment_home_main_0")) {
                    return org.sellerix.app.R.layout.fragment_home_main;
        }
        break;
      }
      case 12774556: {
        if(tag.equals("layout/fragment_main_activity_0")) {
                    return org.sellerix.app.R.layout.fragment_main_activity;
        }
        break;
      }
      case 75613367: {
        if(tag.equals("layout/listitem_info_list_0")) {
                    return org.sellerix.app.R.layout.listitem_info_list;
        }
        break;
      }
      case 116138945: {
        if(tag.equals("layout/listitem_contact_search_0")) {
                    return org.sellerix.app.R.layout.listitem_contact_search;
        }
        break;
      }
      case 162532937: {
        if(tag.equals("layout/activity_post_information_0")) {
                    return org.sellerix.app.R.layout.activity_post_information;
        }
        break;
      }
      case 190855164: {
        if(tag.equals("layout/em_activity_login_0")) {
                    return org.sellerix.app.R.layout.em_activity_login;
        }
        break;
      }
      // Example: "layout/activity_main_0" resolves here to R.layout.activity_main, which
      // getDataBinder then maps to ActivityMainBinding. The bare tag "layout/activity_main",
      // without the suffix, appears nowhere in the table and yields 0.
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
                    return org.sellerix.app.R.layout.activity_main;
        }
        break;
      }
      case 563058880: {
        if(tag.equals("layout/layout_chat_titlebar_right_0")) {
                    return org.sellerix.app.R.layout.layout_chat_titlebar_right;
        }
        break;
      }
      case 723815990: {
        if(tag.equals("layout/listitem_rich_info_map_0")) {
                    return org.sellerix.app.R.layout.listitem_rich_info_map;
        }
        break;
      }
      case 827083080: {
        if(tag.equals("layout/activity_post_image_selector_0")) {
                    return org.sellerix.app.R.layout.activity_post_image_selector;
        }
        break;
      }
      case 877406261: {
        if(tag.equals("layout/listitem_rich_info_image_0")) {
                    return org.sellerix.app.R.layout.listitem_rich_info_image;
        }
        break;
      }
      case 886127127: {
        if(tag.equals("layout/layout_country_header_0")) {
                    return org.sellerix.app.R.layout.layout_country_header;
        }
        break;
      }
      case 931015500: {
        if(tag.equals("layout/layout_reward_info_details_header_0")) {
                    return org.sellerix.app.R.layout.layout_reward_info_details_header;
        }
        break;
      }
      case 1000053812: {
        if(tag.equals("layout/layout_main_header_0")) {
                    return org.sellerix.app.R.layout.layout_main_header;
        }
        break;
      }
      case 1032224008: {
        if(tag.equals("layout/activity_add_contact_0")) {
                    return org.sellerix.app.R.layout.activity_add_contact;
        }
        break;
      }
      case 1056980451: {
        if(tag.equals("layout/em_activity_register_second_0")) {
                    return org.sellerix.app.R.layout.em_activity_register_second;
        }
        break;
      }
      case 1104920876: {
        if(tag.equals("layout/layout_store_header_0")) {
                    return org.sellerix.app.R.layout.layout_store_header;
        }
        break;
      }
      case 1163579608: {
        if(tag.equals("layout/activity_find_password_first_0")) {
                    return org.sellerix.app.R.layout.activity_find_password_first;
        }
        break;
      }
      case 1167817365: {
        if(tag.equals("layout/listitem_rich_info_text_0")) {
                    return org.sellerix.app.R.layout.listitem_rich_info_text;
        }
        break;
      }
      case 1223038783: {
        if(tag.equals("layout/activity_webview_0")) {
                    return org.sellerix.app.R.layout.activity_webview;
        }
        break;
      }
      case 1236371804: {
        if(tag.equals("layout/fragment_home_store_0")) {
                    return org.sellerix.app.R.layout.fragment_home_store;
        }
        break;
      }
      case 1242494233: {
        if(tag.equals("layout/activity_contact_list_0")) {
                    return org.sellerix.app.R.layout.activity_contact_list;
        }
        break;
      }
      case 1299216700: {
        if(tag.equals("layout/layout_info_details_header_0")) {
                    return org.sellerix.app.R.layout.layout_info_details_header;
        }
        break;
      }
      case 1445451769: {
        if(tag.equals("layout/fragment_publish_info_0")) {
                    return org.sellerix.app.R.layout.fragment_publish_info;
        }
        break;
      }
      case 1766145384: {
        if(tag.equals("layout/listitem_info_comment_0")) {
                    return org.sellerix.app.R.layout.listitem_info_comment;
        }
        break;
      }
      case 1774502194: {
        if(tag.equals("layout/layout_country_yellow_page_0")) {
                    return org.sellerix.app.R.layout.layout_country_yellow_page;
        }
        break;
      }
      case 1938026977: {
        if(tag.equals("layout/fragment_comm_webview_0")) {
                    return org.sellerix.app.R.layout.fragment_comm_webview;
        }
        break;
      }
      case 1953191410: {
        if(tag.equals("layout/listitem_rich_info_title_0")) {
                    return org.sellerix.app.R.layout.listitem_rich_info_title;
        }
        break;
      }
      // Labels run in ascending order, but case order has no effect in Java. Two tags with the
      // same hash would have to share one case with two equals checks, because duplicate labels do
      // not compile.
      case 2100696623: {
        if(tag.equals("layout/activity_launch_0")) {
                    return org.sellerix.app.R.layout.activity_launch;
        }
        break;
      }
      case 2124019214: {
        if(tag.equals("layout/layout_my_store_info_header_0")) {
                    return org.sellerix.app.R.layout.layout_my_store_info_header;
        }
        break;
      }
    }
    // Reached for any tag that is not null but matches none of the listed texts. Passing this 0 on
    // to getDataBinder gives null, because no layout id is 0.
    return 0;
  }
  /**
   * Maps a BR id back to its name by indexing the nested table. The bounds check returns null for
   * any id outside the table instead of letting the array read throw
   * ArrayIndexOutOfBoundsException.
   */
  String convertBrIdToString(int id) {
    // With the single entry below, only id 0 is in range: 0 returns "_all", while -1 or 1 return
    // null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    // The id has already been checked against both ends of the array, so this read cannot throw.
    return InnerBrLookup.sKeys[id];
  }
  /**
   * A nested holder class is initialized only on first use, so the key array is built on the first
   * convertBrIdToString call. An entry's position in the array is its id.
   */
  private static class InnerBrLookup {
    /**
     * Index 0 holds "_all", the name for id 0. Lookup is purely by position, so any added key must
     * sit at the index equal to its id.
     */
    static String[] sKeys = new String[]{
        "_all"};
  }
}
