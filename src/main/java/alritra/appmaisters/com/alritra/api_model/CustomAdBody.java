/*
 * Holds a user id, a secret and userLat/userLong strings, all set once through the constructor.
 */
package alritra.appmaisters.com.alritra.api_model;

public class CustomAdBody {
    int userId;
    String secret;
    String userLat;
    String userLong;

    public CustomAdBody(int userId, String secret, String userLat, String userLong) {
        this.userId = userId;
        this.secret = secret;
        this.userLat = userLat;
        this.userLong = userLong;
    }
}
