/*
 * A player's profile as returned by PlatformServices.getPlayerInfo, plus encode, which packs it
 * into one URL-encoded string. encode first picks a separator that no checked text field contains.
 * It then joins the id in hex, nickname, first and last name, locale, gender initial, country,
 * timezone and a verified flag, with the separator before each field. The result is
 * percent-encoded with the charset named by StringTable.textA, and middleName is not part of it.
 */
package com.ixvilor.ultimatesquares;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlayerProfile
{
    public long id=0;
    public String nickname=null;
    public String firstName=null;
    public String middleName=null;
    public String lastName=null;
    public String locale=null;
    public Gender gender=Gender.unknown;
    public String country=null;
    /**
     * With the default 99.0, encode writes "99", because whole values lose their ".0".
     */
    public float timezone=99.0f;
    public boolean verified=false;

    public String encode() {
        String result=null;
        int i;
        String separator=null;

        try
        {
            //pick a separator character that none of the text fields contain
            for (i = 0; i < "*-_.abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".length(); i++) {
                separator = "*-_.abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(i, i + 1);
                // Only nickname, firstName, lastName and locale are checked. A nickname "a*b"
                // rules out "*", so "-" is used if the others allow it.
                if ((nickname == null || !nickname.contains(separator)) &&
                    (firstName == null || !firstName.contains(separator)) &&
                    (lastName == null || !lastName.contains(separator)) &&
                    (locale == null || !locale.contains(separator))) {
                    break;
                }
            }
            // When every listed character appears, the fallback tries char codes from 255 down to
            // 0. If all of those appear too, the separator is left as char 0.
            if (i == "*-_.abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".length()) {
                for (i = 255; i > -1; i--) {
                    separator = new String(new char[]{(char) i});
                    if ((nickname == null || !nickname.contains(separator)) &&
                        (firstName == null || !firstName.contains(separator)) &&
                        (lastName == null || !lastName.contains(separator)) &&
                        (locale == null || !locale.contains(separator))) {
                        break;
                    }
                }
            }

            // Example: id 255, nickname "xyz", other text null, gender unknown, timezone 99
            // and not verified give "*ff*xyz****u**99*0" before encoding. Whole timezones drop the
            // ".0", while 99.5 stays "99.5".
            result =  URLEncoder.encode(separator
                                        + Long.toHexString(id)
                                        + separator
                                        + ((nickname != null) ? nickname : "")
                                        + separator
                                        + ((firstName != null) ? firstName : "")
                                        + separator
                                        + ((lastName != null) ? lastName : "")
                                        + separator
                                        + ((locale != null) ? locale : "")
                                        + separator
                                        + gender.getInitial()
                                        + separator
                                        + ((country != null) ? country : "")
                                        + separator
                                        + ((timezone == (int) timezone) ? Integer.toString((int) timezone)
                                                                  : timezone )
                                        + separator
                                        + (verified ? "1" : "0")
                            , StringTable.textA);
        }catch (UnsupportedEncodingException e){
            // If the charset is not supported, the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return(result);
    }
}
