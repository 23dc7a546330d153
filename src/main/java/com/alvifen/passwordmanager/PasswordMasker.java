package com.alvifen.passwordmanager;

import android.content.Context;

import java.math.BigInteger;

/*
This class is for measuring the estimated time of cracking the password.
 */
public class PasswordMasker {
    private Context context;
    /**
     * Crack time is base^length divided by this value, and the result is read as seconds.
     */
    private long divisor = 1000000000L;
    /**
     * Set by every estimateCrackTime call. getStrengthColors reads the latest value, so
     * estimateCrackTime must run first.
     */
    private BigInteger crackTime;
    private char[] lowercaseChars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private char[] uppercaseChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    /**
     * Repeated characters do not change which characters match. The symbol set has ten distinct
     * characters.
     */
    private char[] digitChars = "01234567890123456789012345678901234567890123456789".toCharArray();
    private char[] symbolChars = "+-*/.,()=^+-*/.,()=^+-*/.,()=^+-*/.,()=^+-*/.,()=^".toCharArray();

    public PasswordMasker(Context context) {
        this.context = context;
    }

    /*
    Generates a message for showing the crack time in seconds. If password crack time below 1 minute
    handle to show it in seconds. If crack time is between minutes returns it in minutes. After 60
    seconds the crack time calculated according to minutes.
     */
    private String formatSeconds(BigInteger timeInSeconds) {
        // Zero gives the bare seconds text with no number.
        if (timeInSeconds.compareTo(BigInteger.ZERO) == 0) {
            return context.getResources().getString(R.string.seconds);
        } else if (timeInSeconds.compareTo(BigInteger.valueOf(60)) == -1) {
            if (timeInSeconds.compareTo(BigInteger.ONE) == 0) {
                return timeInSeconds + " " + context.getResources().getString(R.string.second);
            } else {
                return timeInSeconds + " " + context.getResources().getString(R.string.seconds_multiple);
            }
        } else if (timeInSeconds.compareTo(BigInteger.valueOf(60)) == 1) {
            return formatMinutes(timeInSeconds.divide(BigInteger.valueOf(60)));
        } else {
            return "1 " + context.getResources().getString(R.string.minute);
        }
    }

    /*
    Determines the estimated password crack time by using the characters in the password and the
    length of the password.
     */
    private String describeCrackTime(boolean includesLowercase, boolean includesUppercase,
                                     boolean includesDigits, boolean includesSymbols,
                                     int passwordLength) {
        // The first matching branch wins. The base is the sum of the class sizes used, for example
        // 26 + 26 + 10 + 10 = 72. If no class is found, it stays 0.
        BigInteger base = BigInteger.ZERO;

        //Size of the character set according to the character classes used
        if (includesLowercase && includesUppercase && includesDigits && includesSymbols) {
            base = BigInteger.valueOf(72);
        } else if ((includesLowercase && includesUppercase && includesDigits) ||
                    (includesLowercase && includesUppercase && includesSymbols)) {
            base = BigInteger.valueOf(62);
        } else if ((includesDigits && includesUppercase && includesSymbols) ||
                    (includesLowercase && includesDigits && includesSymbols)) {
            base = BigInteger.valueOf(46);
        } else if (includesLowercase && includesUppercase) {
            base = BigInteger.valueOf(52);
        } else if ((includesLowercase && includesDigits) || (includesLowercase && includesSymbols) ||
                    (includesUppercase && includesDigits) || (includesUppercase && includesSymbols)) {
            base = BigInteger.valueOf(36);
        } else if ((includesDigits && includesSymbols)) {
            base = BigInteger.valueOf(20);
        } else if (includesLowercase || includesUppercase) {
            base = BigInteger.valueOf(26);
        } else if (includesSymbols) {
            base = BigInteger.valueOf(10);
        } else if (includesDigits) {
            base = BigInteger.valueOf(10);
        }

        BigInteger divisorValue = BigInteger.valueOf(divisor);
        // Integer division truncates. Example: lowercase only, length 8 gives 26^8 = 208827064576,
        // which divided by 10^9 is 208 seconds, shown as 3 minutes. A negative length makes pow
        // throw. Base 0 gives 0 for any non-negative length, since even 0^0 = 1 divides to 0.
        crackTime = base.pow(passwordLength).divide(divisorValue);
        return context.getResources().getString(R.string.strength) + " " + formatSeconds(crackTime);
    }

    /*
    Generates a message for showing the crack time in months. If password crack time is between years
    returns it in years. After 12 months the crack time calculated according to years.
     */
    private String formatMonths(BigInteger timeInMonths) {
        // A month is 30 days here and a year is 12 months. Exactly 12 prints 1 with the year text.
        if (timeInMonths.compareTo(BigInteger.valueOf(12)) == -1) {
            if (timeInMonths.compareTo(BigInteger.ONE) == 0) {
                return timeInMonths + " " + context.getResources().getString(R.string.month);
            } else {
                return timeInMonths + " " + context.getResources().getString(R.string.months);
            }
        } else if (timeInMonths.compareTo(BigInteger.valueOf(12)) == 1) {
            return formatYears(timeInMonths.divide(BigInteger.valueOf(12)));
        } else {
            return "1 " + context.getResources().getString(R.string.year);
        }
    }

    /*
     Generates a message for showing the crack time in years. If password crack time is 100 years
     or more, returns the more_than_hundred_years text.
     */
    private String formatYears(BigInteger timeInYears) {
        // 100 years or more gives the same fixed text in either branch.
        if (timeInYears.compareTo(BigInteger.valueOf(100)) == -1) {
            if (timeInYears.compareTo(BigInteger.ONE) == 0) {
                return timeInYears + " " + context.getResources()
                                                                    .getString(R.string.year);
            } else {
                return timeInYears + " " +
                      context.getResources().getString(R.string.years);
            }
        } else if (timeInYears.compareTo(BigInteger.valueOf(100)) == 1) {
            return context.getResources().getString(R.string.more_than_hundred_years);
        } else {
            return context.getResources().getString(R.string.more_than_hundred_years);
        }
    }

    /*
    Generates a message for showing the crack time in days. If password crack time is between months
    returns it in months. After 30 days the crack time calculated according to months.
     */
    private String formatDays(BigInteger timeInDays) {
        // Exactly 30 days prints 1 month. Longer spans divide with truncation.
        if (timeInDays.compareTo(BigInteger.valueOf(30)) == -1) {
            if (timeInDays.compareTo(BigInteger.ONE) == 0) {
                return timeInDays + " " + context.getResources().getString(R.string.day);
            } else {
                return timeInDays + " " +
                               context.getResources().getString(R.string.days);
            }
        } else if (timeInDays.compareTo(BigInteger.valueOf(30)) == 1) {
            return formatMonths(timeInDays.divide(BigInteger.valueOf(30)));
        } else {
            return "1 " + context.getResources().getString(R.string.month);
        }
    }

    /*
    Generates a message for showing the crack time in hours. If password crack time is between days
    returns it in days. After 24 hours the crack time calculated according to days.
     */
    private String formatHours(BigInteger timeInHours) {
        // Exactly 24 hours prints 1 day.
        if (timeInHours.compareTo(BigInteger.valueOf(24)) == -1) {
            if (timeInHours.compareTo(BigInteger.ONE) == 0) {
                return timeInHours + " " + context.getResources().getString(R.string.hour);
            } else {
                return timeInHours + " " +
                               context.getResources().getString(R.string.hours);
            }
        } else if (timeInHours.compareTo(BigInteger.valueOf(24)) == 1) {
            return formatDays(timeInHours.divide(BigInteger.valueOf(24)));
        } else {
            return "1 " + context.getResources().getString(R.string.day);
        }
    }

    /*
    Generates a message for showing the crack time in minutes. If password crack time is between hours
    returns it in hours. After 60 minutes the crack time calculated according to hours.
     */
    private String formatMinutes(BigInteger timeInMinutes) {
        // Exactly 60 minutes prints 1 hour.
        if (timeInMinutes.compareTo(BigInteger.valueOf(60)) == -1) {
            if (timeInMinutes.compareTo(BigInteger.ONE) == 0) {
                return timeInMinutes + " " +
                                context.getResources().getString(R.string.minute);
            } else {
                return timeInMinutes + " " +
                               context.getResources().getString(R.string.minutes_multiple);
            }
        } else if (timeInMinutes.compareTo(BigInteger.valueOf(60)) == 1) {
            return formatHours(timeInMinutes.divide(BigInteger.valueOf(60)));
        } else {
            return "1 " + context.getResources().getString(R.string.hour);
        }
    }

    //Calls the crack time calculator method, checks whether password contains the characters or not
    public String estimateCrackTime(String password, int passwordLength) {
        boolean includesLowercase = false;
        boolean includesUppercase = false;
        boolean includesDigits = false;
        boolean includesSymbol = false;

        for (int i = 0; i < password.length(); i++) {
            if (!includesLowercase) {
                for (int j = 0; j < lowercaseChars.length; j++) {
                    if (password.charAt(i) == lowercaseChars[j]) {
                        includesLowercase = true;
                        break;
                    }
                }
            }
            if (!includesUppercase) {
                for (int j = 0; j < uppercaseChars.length; j++) {
                    if (password.charAt(i) == uppercaseChars[j]) {
                        includesUppercase = true;
                        break;
                    }
                }
            }
            if (!includesDigits) {
                for (int j = 0; j < digitChars.length; j++) {
                    if (password.charAt(i) == digitChars[j]) {
                        includesDigits = true;
                        break;
                    }
                }
            }
            if (!includesSymbol) {
                for (int j = 0; j < symbolChars.length; j++) {
                    if (password.charAt(i) == symbolChars[j]) {
                        includesSymbol = true;
                        break;
                    }
                }
            }
            // Stops scanning once all four classes are found.
            if (includesLowercase && includesUppercase && includesDigits && includesSymbol) {
                break;
            }
        }

        return describeCrackTime(includesLowercase, includesUppercase, includesDigits, includesSymbol, passwordLength);
    }

    //Gets the colors of the dots according to password strength
    public String[] getStrengthColors() {
        // Each array holds four colours, one per dot. Thresholds are in seconds: up to one day
        // lights one dot, up to 30 days two, up to 90 days three, and beyond that all four.
        if (crackTime.compareTo(BigInteger.valueOf(-1)) == 0) {
            return new String[]{"#616161", "#616161", "#616161", "#616161"};
        } else if (crackTime.compareTo(BigInteger.valueOf(24 * 60 * 60)) == 0 ||
                    crackTime.compareTo(BigInteger.valueOf(24 * 60 * 60)) == -1) {
            return new String[]{"#D50000", "#616161", "#616161",
                    "#616161"};
        }  else if (crackTime.compareTo(BigInteger.valueOf(24 * 60 * 60 * 30)) == 0 ||
                    crackTime.compareTo(BigInteger.valueOf(24 * 60 * 60 * 30)) == -1) {
            return new String[]{"#FF5722", "#FF5722", "#616161",
                    "#616161"};
        } else if (crackTime.compareTo(BigInteger.valueOf(24 * 60 * 60 * 30 * 3)) == 0 ||
                    crackTime.compareTo(BigInteger.valueOf(24 * 60 * 60 * 30 * 3)) == -1) {
            return new String[]{"#00C853", "#00C853", "#00C853",
                    "#616161"};
        } else {
            return new String[]{"#00C853", "#00C853", "#00C853",
                    "#00C853"};
        }
    }
}
