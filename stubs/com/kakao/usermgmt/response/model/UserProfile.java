// Stand-in for the Kakao SDK (a sign-in service that can't be had here): the signed-up user's profile, made from the user id.
package com.kakao.usermgmt.response.model;

import java.util.UUID;

public class UserProfile {

    private final long id;

    public UserProfile(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getUUID() {
        return UUID.nameUUIDFromBytes(String.valueOf(id).getBytes()).toString();
    }

    /** The app's own id for the user: here the user id itself. */
    public long getServiceUserId() {
        return id;
    }

    /** Null: the user has no profile image. */
    public String getThumbnailImagePath() {
        return null;
    }

    @Override
    public String toString() {
        return "UserProfile{id=" + id + ", uuid=" + getUUID() + "}";
    }
}
