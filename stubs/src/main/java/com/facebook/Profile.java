// Stand-in for the Facebook SDK's Profile (com.facebook), not the real library: no Facebook login
// ever succeeds here, so there is no current profile.
package com.facebook;

public class Profile {

    private static Profile currentProfile;

    public static Profile getCurrentProfile() {
        return currentProfile;
    }
}
