package app.home.location;

import java.io.Serializable;

/**
 * Serializable; saveLocation passes whole entries to ObjectSerializer.serialize for the location preference.
 */
public class PinCodeEntry implements Serializable {
    public String pinCode,locality, state;
    public Double distance, latitude, longitude;

}
