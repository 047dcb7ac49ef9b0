package androidx.browser;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int image_share_filepaths = 0x7f140000;
  }

  public static final class string {

    public static final int copy_toast_msg = 0x7f110071;

    public static final int fallback_menu_item_copy_link = 0x7f11009e;

    public static final int fallback_menu_item_open_in_browser = 0x7f11009f;

    public static final int fallback_menu_item_share_link = 0x7f1100a0;
    private string() {}
  }

  public static final class layout {

    public static final int browser_actions_context_menu_page = 0x7f0c0033;

    public static final int browser_actions_context_menu_row = 0x7f0c0034;
    private layout() {}
  }

  public static final class id {

    public static final int browser_actions_header_text = 0x7f0900cf;

    public static final int browser_actions_menu_item_icon = 0x7f0900d0;

    public static final int browser_actions_menu_item_text = 0x7f0900d1;

    public static final int browser_actions_menu_items = 0x7f0900d2;

    public static final int browser_actions_menu_view = 0x7f0900d3;
    private id() {}
  }

  public static final class dimen {
    private dimen() {}

    public static final int browser_actions_context_menu_max_width = 0x7f0702fb;

    public static final int browser_actions_context_menu_min_padding = 0x7f0702fc;
  }

  public static final class color {
    private color() {}

    public static final int browser_actions_bg_grey = 0x7f060057;

    public static final int browser_actions_divider_color = 0x7f060058;

    public static final int browser_actions_text_color = 0x7f060059;

    public static final int browser_actions_title_color = 0x7f06005a;
  }
}
