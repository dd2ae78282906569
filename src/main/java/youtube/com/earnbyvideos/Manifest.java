/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package youtube.com.earnbyvideos;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "youtube.com.earnbyvideos.permission.C2D_MESSAGE";
    }
}
