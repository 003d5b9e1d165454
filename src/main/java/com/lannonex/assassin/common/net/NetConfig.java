/*
 * Holds the network configuration values as static strings: each public setting is declared beside
 * private Release and Test variants, and settingTwenty also has a Staging variant. Most fields are
 * final, but webBaseUrl and apiBaseUrl are public and reassignable. ApiUrls builds its web page
 * and push callback addresses from those two fields when it is first loaded. There are no methods,
 * so nothing in this class picks between the variants; a value changes only by editing it here or
 * by assigning one of the two mutable fields from outside.
 */
package com.lannonex.assassin.common.net;

public class NetConfig {
    /**
     * The Release and Test variants of this setting are declared at the end of the class rather
     * than next to it.
     */
    public final static String settingNine = "";
    private final static String settingTenRelease = "";
    private final static String settingTenTest = "";


    public final static String settingTen = "";
    private final static String settingElevenRelease = "";
    private final static String settingElevenTest = "";


    public final static String settingEleven = "";
    private final static String settingTwelveRelease = "";
    private final static String settingTwelveTest = "";


    public final static String settingTwelve = "";
    private final static String settingThirteenRelease = "";
    private final static String settingThirteenTest = "";


    public final static String settingThirteen = "";
    private final static String settingFourteenRelease = "";
    private final static String settingFourteenTest = "";


    public final static String settingFourteen = "";
    private final static String settingFifteenRelease = "";
    private final static String settingFifteenTest = "";


    public final static String settingFifteen = "";
    private final static String settingSixteenRelease = "";
    private final static String settingSixteenTest = "";


    public final static String settingSixteen = "";
    private final static String settingSeventeenRelease = "";
    private final static String settingSeventeenTest = "";


    public final static String settingSeventeen = "";
    private final static String settingEighteenRelease = "";


    private final static String settingOneRelease = "";
    private final static String settingEighteenTest = "";
    private final static String settingOneTest = "";


    public final static String settingEighteen = "";
    public final static String settingOne = "";
    private final static String settingNineteenRelease = "";


    private final static String settingTwoRelease = "";
    private final static String settingNineteenTest = "";
    private final static String settingTwoTest = "";


    public final static String settingNineteen = "";
    public final static String settingTwo = "";
    private final static String settingTwentyRelease = "";


    private final static String settingThreeRelease = "";
    private final static String settingTwentyTest = "";
    private final static String settingThreeTest = "";


    /**
     * settingTwenty is the only setting with a third, Staging variant.
     */
    private final static String settingTwentyStaging = "";
    public final static String settingThree = "";
    public final static String settingTwenty = "";


    private final static String settingFourRelease = "";
    private final static String webBaseUrlRelease = "";
    private final static String settingFourTest = "";


    private final static String webBaseUrlTest = "";
    public final static String settingFour = "";
    /**
     * This field is not final, so it can be reassigned at runtime. ApiUrls reads it during its own
     * initialization, so a new value must be assigned before ApiUrls is first used for it to
     * affect those addresses.
     */
    public static String webBaseUrl = "";


    private final static String settingFiveRelease = "";
    private final static String settingTwentyTwoRelease = "";
    private final static String settingFiveTest = "";


    private final static String settingTwentyTwoTest = "";
    public final static String settingFive = "";
    public final static String settingTwentyTwo = "";


    private final static String settingSixRelease = "";
    private final static String apiBaseUrlRelease = "";
    private final static String settingSixTest = "";


    private final static String apiBaseUrlTest = "";
    public final static String settingSix = "";
    /**
     * Also mutable; the same ordering rule applies because ApiUrls appends the push callback path
     * to it at load time.
     */
    public static String apiBaseUrl = "";


    private final static String settingSevenRelease = "";
    private final static String settingSevenTest = "";
    public final static String settingSeven = "";


    private final static String settingEightRelease = "";
    private final static String settingEightTest = "";
    public final static String settingEight = "";


    private final static String settingNineRelease = "";
    private final static String settingNineTest = "";

}
