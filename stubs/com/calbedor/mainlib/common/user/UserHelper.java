// Stand-in for the host app's sign-in (not rebuilt): no user until a test sets one with setUser.
package com.calbedor.mainlib.common.user;

public class UserHelper {
    private static volatile User user;

    public static boolean isLogin() {
        return user != null;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User u) {
        user = u;
    }

    public static class User {
        private final int userId;
        private final String userToken;

        public User(int userId, String userToken) {
            this.userId = userId;
            this.userToken = userToken;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserToken() {
            return userToken;
        }
    }
}
