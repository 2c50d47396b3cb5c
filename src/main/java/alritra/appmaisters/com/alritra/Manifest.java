/*
 * Holds the cloud-to-device messaging permission name as a constant.
 */
package alritra.appmaisters.com.alritra;

public final class Manifest {


    public static final class permission {

        public static final String C2D_MESSAGE = "com.alritra.app.permission.C2D_MESSAGE";
    }

}
