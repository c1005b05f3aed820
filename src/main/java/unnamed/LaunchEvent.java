/*
 * Tracking record of one game launch, filled in across screens and sent only when the game ends.
 * It moves between activities as a Parcelable: the Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and CREATOR rebuilds the object. onGameFinished sends every
 * field, turned into a string, to the event tracker.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game launch. The fields are set by the screens it passes; it travels to the game screen and
 * back as a Parcelable, and is tracked when the game closes.
 */
public class LaunchEvent implements TrackingEvent, TrackingEvent.LaunchCallback, Parcelable {
    public String gameId;
    public String gameName;
    public String category;
    public EventSection source;
    public Mode mode;
    public long loadTime;
    public YesNo cached;
    /**
     * Private, unlike the other fields, so it is set only through setPrefetched.
     */
    private boolean prefetched;

    public enum Mode {
        REAL,
        FUN
    }

    public enum YesNo {
        YES,
        NO
    }

    public LaunchEvent() {
    }

    /**
     * Must read with the same types and in the same order as writeToParcel; a new field needs a
     * matching change in both.
     */
    protected LaunchEvent(Parcel in) {
        gameId = in.readString();
        gameName = in.readString();
        category = in.readString();
        // Enums travel as Serializable, so a null source, mode or cached comes back as null.
        source = (EventSection) in.readSerializable();
        mode = (Mode) in.readSerializable();
        loadTime = in.readLong();
        cached = (YesNo) in.readSerializable();
        // The boolean travels as an int: 1 for true, 0 for false.
        prefetched = in.readInt() != 0;
    }

    @Override
    public EventType getType() {
        return EventType.GAME_LAUNCH;
    }

    public void setPrefetched(boolean prefetched) {
        this.prefetched = prefetched;
    }

    /**
     * Tracks the launch once the game has closed.
     */
    @Override
    public void onGameFinished() {
        // Values go in this fixed order; String.valueOf turns an unset enum into the text "null".
        ServiceLocator.getEventTracker().track(getType(), gameId, gameName, category,
                String.valueOf(source), String.valueOf(mode), String.valueOf(loadTime),
                String.valueOf(cached), String.valueOf(prefetched));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(gameName);
        dest.writeString(category);
        dest.writeSerializable(source);
        dest.writeSerializable(mode);
        dest.writeLong(loadTime);
        dest.writeSerializable(cached);
        dest.writeInt(prefetched ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so this returns 0.
        return 0;
    }

    public static final Creator<LaunchEvent> CREATOR = new Creator<LaunchEvent>() {
        @Override
        public LaunchEvent createFromParcel(Parcel in) {
            return new LaunchEvent(in);
        }

        @Override
        public LaunchEvent[] newArray(int size) {
            return new LaunchEvent[size];
        }
    };
}
