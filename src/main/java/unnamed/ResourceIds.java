/*
 * Holds integer identifiers as compile-time constants, split into a String group and a Drawable
 * group, so callers pick the kind through the nested class name. Nothing here is computed or
 * changed at run time. Each field is a static final int with a literal value, so javac copies the
 * value into every class that reads it, and a changed number only takes effect once those callers
 * are recompiled.
 */
package unnamed;

public final class ResourceIds {
  /**
   * Inside ResourceIds the simple name String refers to this nested class, not java.lang.String,
   * so any text-typed member added to ResourceIds must spell out java.lang.String.
   */
  public static final class String {
    
    /**
     * Values in this group rise by one from here through the wear update entry, and every value in
     * the group is distinct.
     */
    public static final int common_google_play_services_enable_button = 2131624026;
    
    public static final int common_google_play_services_enable_text = 2131624027;
    
    public static final int common_google_play_services_enable_title = 2131624028;
    
    public static final int common_google_play_services_install_button = 2131624029;
    
    public static final int common_google_play_services_install_text = 2131624030;
    
    public static final int common_google_play_services_install_title = 2131624031;
    
    public static final int common_google_play_services_notification_channel_name = 2131624032;
    
    public static final int common_google_play_services_notification_ticker = 2131624033;
    
    public static final int common_google_play_services_unknown_issue = 2131624034;
    
    public static final int common_google_play_services_unsupported_text = 2131624035;
    
    public static final int common_google_play_services_update_button = 2131624036;
    
    public static final int common_google_play_services_update_text = 2131624037;
    
    public static final int common_google_play_services_update_title = 2131624038;
    
    public static final int common_google_play_services_updating_text = 2131624039;
    
    public static final int common_google_play_services_wear_update_text = 2131624040;
    
    /**
     * The numbering leaves gaps before this entry and before the next, so a value cannot be found
     * by adding an offset to a neighbour.
     */
    public static final int common_open_on_phone = 2131624045;
    
    public static final int common_signin_button_text = 2131624048;
    
    public static final int common_signin_button_text_long = 2131624049;
    
  }
  
  /**
   * Drawable values rise by one from here through the text light normal background entry, and none
   * of them equals a String group value.
   */
  public static final class Drawable {
    
    public static final int common_full_open_on_phone = 2131165277;
    
    public static final int common_google_signin_btn_icon_dark = 2131165278;
    
    public static final int common_google_signin_btn_icon_dark_focused = 2131165279;
    
    public static final int common_google_signin_btn_icon_dark_normal = 2131165280;
    
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165281;
    
    public static final int common_google_signin_btn_icon_disabled = 2131165282;
    
    public static final int common_google_signin_btn_icon_light = 2131165283;
    
    public static final int common_google_signin_btn_icon_light_focused = 2131165284;
    
    public static final int common_google_signin_btn_icon_light_normal = 2131165285;
    
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165286;
    
    public static final int common_google_signin_btn_text_dark = 2131165287;
    
    public static final int common_google_signin_btn_text_dark_focused = 2131165288;
    
    public static final int common_google_signin_btn_text_dark_normal = 2131165289;
    
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165290;
    
    public static final int common_google_signin_btn_text_disabled = 2131165291;
    
    public static final int common_google_signin_btn_text_light = 2131165292;
    
    public static final int common_google_signin_btn_text_light_focused = 2131165293;
    
    public static final int common_google_signin_btn_text_light_normal = 2131165294;
    
    public static final int common_google_signin_btn_text_light_normal_background = 2131165295;
    
    /**
     * The numbering skips ahead here, so this pair does not continue the run above by one.
     */
    public static final int googleg_disabled_color_18 = 2131165307;
    
    public static final int googleg_standard_color_18 = 2131165308;
    
  }
}
