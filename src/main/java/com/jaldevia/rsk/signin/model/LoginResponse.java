/*
 * Models the login reply as a message plus a nested User holding user_id, name, desig and mobile.
 * Because response is present only for a good login, check getResponse for null before reading the
 * user.
 */
package com.jaldevia.rsk.signin.model;

/**
 * Reply of login_auth.php; response is present only for a good login.
 */
public class LoginResponse {
    private String message;
    private User response;

    public String getMessage() {
        return message;
    }

    public User getResponse() {
        return response;
    }

    public static class User {
        private String user_id;
        private String name;
        private String desig;
        private String mobile;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getDesig() {
            return desig;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
