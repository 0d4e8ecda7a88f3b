package com.selrorex.model.user;

import android.support.annotation.NonNull;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds the current user, a free one at start since billing answers unpaid. A new subscriber gets
 * the user at once, and every subscriber gets it again when it changes.
 */
public final class UserUseCase {

    private final Set<Subscriber> subscribers = new LinkedHashSet<>();
    private User user = new User(UserType.FREE);

    public void subscribe(@NonNull Subscriber subscriber) {
        subscribers.add(subscriber);
        subscriber.onUser(user);
    }

    public void unsubscribe(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    @NonNull
    public User getUser() {
        return user;
    }

    public void setUser(@NonNull User user) {
        this.user = user;
        for (Subscriber subscriber : subscribers) {
            subscriber.onUser(user);
        }
    }

    public interface Subscriber {

        void onUser(@NonNull User user);
    }
}
