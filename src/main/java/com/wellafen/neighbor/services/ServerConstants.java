/*
 * Holds the server addresses used by the app's network calls as compile-time string constants.
 * SERVER_URL is the common prefix, and most endpoints append a path segment or script name to it;
 * BASE_URL instead embeds SERVER_API_VERSION. Because each value is a constant expression, Java
 * inlines it into the classes that read it, so those classes must be recompiled after any change
 * here.
 */
package com.wellafen.neighbor.services;

public class ServerConstants {


    //region Server Constants old
    public static final String SERVER_API_VERSION = "driver_v0_1";
    /**
     * Built from SERVER_API_VERSION, so changing the version string alone moves every user of
     * BASE_URL to another path.
     */
    public static final String BASE_URL = "https://api.service.example/user/app/" + SERVER_API_VERSION + "/api/";

    //endregion

    //region Server Constants

    //App Url
    public static final String URL_UploadImage = "https://api.service.example/upload";

    public static final String SERVER_URL_UPLOAD = "https://api.service.example/";
    /**
     * Ends with a slash, so every suffix appended below is written without a leading one.
     */
    public static final String SERVER_URL = "https://api.service.example/user/";
    /**
     * URL_changeBuilding, URL_SendBuilding_Address and URL_GetBuilding_List all resolve to the
     * same building path, so renaming one suffix does not affect the others.
     */
    public static final String URL_changeBuilding = SERVER_URL + "building";
    public static final String URL_Menu_ItemList = SERVER_URL + "menu_type_list.php";
    public static final String URL_UpdateMenuStatus = SERVER_URL + "update_menu_status.php";
    public static final String URL_LatlongUpdate = SERVER_URL + "update_lat_long.php";
    public static final String URL_CreateMenu = SERVER_URL + "create_menu.php";
    public static final String URL_AddCategory = SERVER_URL + "create_category.php";
    public static final String URL_GetCategoryList = SERVER_URL + "category_list.php";
    public static final String URL_EditMenu = SERVER_URL + "edit_menu_detail.php";
    public static final String URL_GetOrderList = SERVER_URL + "order_list.php";
    public static final String URL_OrderStatusUpdate = SERVER_URL + "update_status.php";
    /**
     * URL_GetProfile and URL_RegisterUser are both the bare SERVER_URL with no suffix.
     */
    public static final String URL_GetProfile = SERVER_URL;
    public static final String URL_RegisterUser = SERVER_URL;
    public static final String URL_Homepage = SERVER_URL + "home_page.php";
    public static final String URL_UpdateProfile = SERVER_URL + "get_profile.php";
    public static final String URL_ForgotPassword = SERVER_URL + "forgot_password.php";
    public static final String URL_GetNotifications = SERVER_URL + "get_notifications.php";
    public static final String URL_UpdateAvailableStatus = SERVER_URL + "update_available.php";
    public static final String URL_StoreFirebaseToken = SERVER_URL + "push/token";
    public static final String URL_Get_adds=SERVER_URL+"advertisement";
    /**
     * URL_CheckMobile and URL_Send_Otp carry the identical mobile OTP send path.
     */
    public static final String URL_CheckMobile=SERVER_URL+"mobile/otp/send";
    public static final String URL_LogoutUser=SERVER_URL+"sign-out";
    public static final String URL_Send_Otp=SERVER_URL+"mobile/otp/send";
    public static final String URL_Show_Otp=SERVER_URL+"mobile/show/otp";
    public static final String URL_SendBuilding_Address=SERVER_URL+"building";
    public static final String  URL_GetAll_userList=SERVER_URL+"list";
    public static final String  URL_GetBuilding_List=SERVER_URL+"building";
    public static final String  URL_GetParticular_buildingUser=SERVER_URL+"building/users";
    public static final String  URL_Customer_Activities=SERVER_URL+"activities";
    public static final String  URL_Update_User=SERVER_URL+"user";
    public static final String  URL_Token_Init=SERVER_URL+"token/init";

    public static final String  URL_Login=SERVER_URL+"sign-in";

    public static final String  URL_RefreshToken=SERVER_URL+"token/refresh";

    /**
     * The group number is part of the fixed string, so this constant always targets that one
     * group; URL_PushNotificationSec addresses buildings instead.
     */
    public static final String  URL_PushNotification=SERVER_URL+"Notification/group/1/send";
    public static final String  URL_PushNotificationSec=SERVER_URL+"Notification/building/send";

    public static final String  URL_PostReport=SERVER_URL+"report";

    public static final String URL_ReportList = SERVER_URL + "master/reportresason";

    public static final String URL_BlockUser = SERVER_URL + "report/block";

    public static final String URL_UnBlockUser = SERVER_URL + "report/unblock";
    public static final String URL_Get_interest = SERVER_URL + "master/interest";




    //endregion
}
