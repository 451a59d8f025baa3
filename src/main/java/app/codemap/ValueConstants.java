package app.codemap;

/**
 * Drawable ids of the two mode tables (PrimaryCodeTables = background 2, SecondaryCodeTables = background 5:
 * thumbnail as defaultMode, then the primary and secondary map per status) and of the six icon-pack maps
 * (ScriptCodeMapA..F). Every value is a different entry of {@link DrawableIds}.
 */
public final class ValueConstants {
    // background 2
    public static final int primaryDefaultMode = DrawableIds.drawableUpperC5;
    public static final int primaryMainPlus1 = DrawableIds.drawableUpperC6;
    public static final int primaryMainPlus2 = DrawableIds.drawableUpperD;
    public static final int primaryMainPlus3 = DrawableIds.drawableUpperD0;
    public static final int primaryMainPlus4 = DrawableIds.drawableUpperD1;
    public static final int primaryMainPlus5 = DrawableIds.drawableUpperD2;
    public static final int primaryMainPlus6 = DrawableIds.drawableUpperD3;
    public static final int primaryMainPlus7And11 = DrawableIds.drawableUpperD4;
    public static final int primaryMainPlus8 = DrawableIds.drawableUpperD5;
    public static final int primaryMainPlus9 = DrawableIds.drawableUpperD6;
    public static final int primaryMainPlus10 = DrawableIds.drawableUpperE;
    public static final int primaryMainPlus12 = DrawableIds.drawableUpperE0;
    public static final int primaryMainMinus1 = DrawableIds.drawableUpperE1;
    public static final int primaryMainMinus2 = DrawableIds.drawableUpperE2;
    public static final int primaryMainMinus3 = DrawableIds.drawableUpperE3;
    public static final int primaryMainMinus4 = DrawableIds.drawableUpperE4;
    public static final int primaryMainMinus5 = DrawableIds.drawableUpperE5;
    public static final int primaryMainMinus6 = DrawableIds.drawableUpperE6;
    public static final int primaryMainMinus7And11 = DrawableIds.drawableUpperF;
    public static final int primaryMainMinus8 = DrawableIds.drawableUpperF0;
    public static final int primaryMainMinus9 = DrawableIds.drawableUpperF1;
    public static final int primaryMainMinus10 = DrawableIds.drawableUpperF2;
    public static final int primaryMainMinus12 = DrawableIds.drawableUpperF3;
    public static final int primaryAltPlus1 = DrawableIds.drawableUpperF4;
    public static final int primaryAltPlus2 = DrawableIds.drawableUpperF5;
    public static final int primaryAltPlus3 = DrawableIds.drawableUpperF6;
    public static final int primaryAltPlus4 = DrawableIds.drawableUpperG;
    public static final int primaryAltPlus5 = DrawableIds.drawableUpperG0;
    public static final int primaryAltPlus6 = DrawableIds.drawableUpperG1;
    public static final int primaryAltPlus7And11 = DrawableIds.drawableUpperG2;
    public static final int primaryAltPlus8 = DrawableIds.drawableUpperG3;
    public static final int primaryAltPlus9 = DrawableIds.drawableUpperG4;
    public static final int primaryAltPlus10 = DrawableIds.drawableUpperG5;
    public static final int primaryAltPlus12 = DrawableIds.drawableUpperH;
    public static final int primaryAltMinus1 = DrawableIds.drawableUpperH0;
    public static final int primaryAltMinus2 = DrawableIds.drawableUpperH1;
    public static final int primaryAltMinus3 = DrawableIds.drawableUpperH2;
    public static final int primaryAltMinus4 = DrawableIds.drawableUpperH3;
    public static final int primaryAltMinus5 = DrawableIds.drawableUpperH4;
    public static final int primaryAltMinus6 = DrawableIds.drawableUpperH5;
    public static final int primaryAltMinus7And11 = DrawableIds.drawableUpperI;
    public static final int primaryAltMinus8 = DrawableIds.drawableUpperI0;
    public static final int primaryAltMinus9 = DrawableIds.drawableUpperI1;
    public static final int primaryAltMinus10 = DrawableIds.drawableUpperI2;
    public static final int primaryAltMinus12 = DrawableIds.drawableUpperI3;
    // background 5
    public static final int secondaryDefaultMode = DrawableIds.drawableUpperS2;
    public static final int secondaryMainPlus1 = DrawableIds.drawableUpperS3;
    public static final int secondaryMainPlus2 = DrawableIds.drawableUpperS4;
    public static final int secondaryMainPlus3 = DrawableIds.drawableUpperS5;
    public static final int secondaryMainPlus4 = DrawableIds.drawableUpperT;
    public static final int secondaryMainPlus5 = DrawableIds.drawableUpperT0;
    public static final int secondaryMainPlus6 = DrawableIds.drawableUpperT1;
    public static final int secondaryMainPlus7And11 = DrawableIds.drawableUpperT2;
    public static final int secondaryMainPlus8 = DrawableIds.drawableUpperT3;
    public static final int secondaryMainPlus9 = DrawableIds.drawableUpperT4;
    public static final int secondaryMainPlus10 = DrawableIds.drawableUpperT5;
    public static final int secondaryMainPlus12 = DrawableIds.drawableUpperU;
    public static final int secondaryMainMinus1 = DrawableIds.drawableUpperU0;
    public static final int secondaryMainMinus2 = DrawableIds.drawableUpperU1;
    public static final int secondaryMainMinus3 = DrawableIds.drawableUpperU2;
    public static final int secondaryMainMinus4 = DrawableIds.drawableUpperU3;
    public static final int secondaryMainMinus5 = DrawableIds.drawableUpperU4;
    public static final int secondaryMainMinus6 = DrawableIds.drawableUpperU5;
    public static final int secondaryMainMinus7And11 = DrawableIds.drawableUpperV;
    public static final int secondaryMainMinus8 = DrawableIds.drawableUpperV0;
    public static final int secondaryMainMinus9 = DrawableIds.drawableUpperV1;
    public static final int secondaryMainMinus10 = DrawableIds.drawableUpperV2;
    public static final int secondaryMainMinus12 = DrawableIds.drawableUpperV3;
    public static final int secondaryAltPlus1 = DrawableIds.drawableUpperV4;
    public static final int secondaryAltPlus2 = DrawableIds.drawableUpperV5;
    public static final int secondaryAltPlus3 = DrawableIds.drawableUpperW;
    public static final int secondaryAltPlus4 = DrawableIds.drawableUpperW0;
    public static final int secondaryAltPlus5 = DrawableIds.drawableUpperW1;
    public static final int secondaryAltPlus6 = DrawableIds.drawableUpperW2;
    public static final int secondaryAltPlus7And11 = DrawableIds.drawableUpperW3;
    public static final int secondaryAltPlus8 = DrawableIds.drawableUpperW4;
    public static final int secondaryAltPlus9 = DrawableIds.drawableUpperW5;
    public static final int secondaryAltPlus10 = DrawableIds.drawableUpperX;
    public static final int secondaryAltPlus12 = DrawableIds.drawableUpperX0;
    public static final int secondaryAltMinus1 = DrawableIds.drawableUpperX1;
    public static final int secondaryAltMinus2 = DrawableIds.drawableUpperX2;
    public static final int secondaryAltMinus3 = DrawableIds.drawableUpperX3;
    public static final int secondaryAltMinus4 = DrawableIds.drawableUpperX4;
    public static final int secondaryAltMinus5 = DrawableIds.drawableUpperX5;
    public static final int secondaryAltMinus6 = DrawableIds.drawableUpperY;
    public static final int secondaryAltMinus7And11 = DrawableIds.drawableUpperY0;
    public static final int secondaryAltMinus8 = DrawableIds.drawableUpperY1;
    public static final int secondaryAltMinus9 = DrawableIds.drawableUpperY2;
    public static final int secondaryAltMinus10 = DrawableIds.drawableUpperY3;
    public static final int secondaryAltMinus12 = DrawableIds.drawableUpperY4;
    // icon pack 1
    public static final int scriptMapDPlus1 = DrawableIds.drawableLowerP6;
    public static final int scriptMapDMinus1 = DrawableIds.drawableLowerQ;
    public static final int scriptMapDPlus4 = DrawableIds.drawableLowerQ0;
    public static final int scriptMapDMinus4 = DrawableIds.drawableLowerQ1;
    public static final int scriptMapDPlus3 = DrawableIds.drawableLowerQ2;
    public static final int scriptMapDPlus5 = DrawableIds.drawableLowerQ3;
    public static final int scriptMapDPlus9 = DrawableIds.drawableLowerQ4;
    public static final int scriptMapDPlus10 = DrawableIds.drawableLowerQ5;
    public static final int scriptMapDPlus6 = DrawableIds.drawableLowerQ6;
    public static final int scriptMapDPlus11 = DrawableIds.drawableLowerR;
    public static final int scriptMapDPlus2 = DrawableIds.drawableLowerR0;
    public static final int scriptMapDPlus8 = DrawableIds.drawableLowerR1;
    public static final int scriptMapDPlus12 = DrawableIds.drawableLowerR2;
    // icon pack 2
    public static final int scriptMapFPlus1 = DrawableIds.drawableLowerR3;
    public static final int scriptMapFMinus1 = DrawableIds.drawableLowerR4;
    public static final int scriptMapFPlus4 = DrawableIds.drawableLowerR5;
    public static final int scriptMapFMinus4 = DrawableIds.drawableLowerR6;
    public static final int scriptMapFPlus3 = DrawableIds.drawableLowerS;
    public static final int scriptMapFPlus5 = DrawableIds.drawableLowerS0;
    public static final int scriptMapFPlus9 = DrawableIds.drawableLowerS1;
    public static final int scriptMapFPlus10 = DrawableIds.drawableLowerS2;
    public static final int scriptMapFPlus6 = DrawableIds.drawableLowerS3;
    public static final int scriptMapFPlus11 = DrawableIds.drawableLowerS4;
    public static final int scriptMapFPlus2 = DrawableIds.drawableLowerS5;
    public static final int scriptMapFPlus8 = DrawableIds.drawableLowerS6;
    public static final int scriptMapFPlus12 = DrawableIds.drawableLowerT;
    // icon pack 3
    public static final int scriptMapEPlus1 = DrawableIds.drawableLowerT0;
    public static final int scriptMapEMinus1 = DrawableIds.drawableLowerT1;
    public static final int scriptMapEPlus4 = DrawableIds.drawableLowerT2;
    public static final int scriptMapEMinus4 = DrawableIds.drawableLowerT3;
    public static final int scriptMapEPlus3 = DrawableIds.drawableLowerT4;
    public static final int scriptMapEPlus5 = DrawableIds.drawableLowerT5;
    public static final int scriptMapEPlus9 = DrawableIds.drawableLowerT6;
    public static final int scriptMapEPlus10 = DrawableIds.drawableLowerU;
    public static final int scriptMapEPlus6 = DrawableIds.drawableLowerU0;
    public static final int scriptMapEPlus11 = DrawableIds.drawableLowerU1;
    public static final int scriptMapEPlus2 = DrawableIds.drawableLowerU2;
    public static final int scriptMapEPlus8 = DrawableIds.drawableLowerU3;
    public static final int scriptMapEPlus12 = DrawableIds.drawableLowerU4;
    // icon pack 4
    public static final int scriptMapAPlus1 = DrawableIds.drawableLowerU5;
    public static final int scriptMapAMinus1 = DrawableIds.drawableLowerU6;
    public static final int scriptMapAPlus4 = DrawableIds.drawableLowerV;
    public static final int scriptMapAMinus4 = DrawableIds.drawableLowerV0;
    public static final int scriptMapAPlus3 = DrawableIds.drawableLowerV1;
    public static final int scriptMapAPlus5 = DrawableIds.drawableLowerV2;
    public static final int scriptMapAPlus9 = DrawableIds.drawableLowerV3;
    public static final int scriptMapAPlus10 = DrawableIds.drawableLowerV4;
    public static final int scriptMapAPlus6 = DrawableIds.drawableLowerV5;
    public static final int scriptMapAPlus11 = DrawableIds.drawableLowerV6;
    public static final int scriptMapAPlus2 = DrawableIds.drawableLowerW;
    public static final int scriptMapAPlus8 = DrawableIds.drawableLowerW0;
    public static final int scriptMapAPlus12 = DrawableIds.drawableLowerW1;
    // icon pack 5
    public static final int scriptMapBPlus1 = DrawableIds.drawableLowerW2;
    public static final int scriptMapBMinus1 = DrawableIds.drawableLowerW3;
    public static final int scriptMapBPlus4 = DrawableIds.drawableLowerW4;
    public static final int scriptMapBMinus4 = DrawableIds.drawableLowerW5;
    public static final int scriptMapBPlus3 = DrawableIds.drawableLowerW6;
    public static final int scriptMapBPlus5 = DrawableIds.drawableLowerX;
    public static final int scriptMapBPlus9 = DrawableIds.drawableLowerX0;
    public static final int scriptMapBPlus10 = DrawableIds.drawableLowerX1;
    public static final int scriptMapBPlus6 = DrawableIds.drawableLowerX2;
    public static final int scriptMapBPlus11 = DrawableIds.drawableLowerX3;
    public static final int scriptMapBPlus2 = DrawableIds.drawableLowerX4;
    public static final int scriptMapBPlus8 = DrawableIds.drawableLowerX5;
    public static final int scriptMapBPlus12 = DrawableIds.drawableLowerX6;
    // icon pack 6
    public static final int scriptMapCPlus1 = DrawableIds.drawableLowerY;
    public static final int scriptMapCMinus1 = DrawableIds.drawableLowerY0;
    public static final int scriptMapCPlus4 = DrawableIds.drawableLowerY1;
    public static final int scriptMapCMinus4 = DrawableIds.drawableLowerY2;
    public static final int scriptMapCPlus3 = DrawableIds.drawableLowerY3;
    public static final int scriptMapCPlus5 = DrawableIds.drawableLowerY4;
    public static final int scriptMapCPlus9 = DrawableIds.drawableLowerY5;
    public static final int scriptMapCPlus10 = DrawableIds.drawableLowerY6;
    public static final int scriptMapCPlus6 = DrawableIds.drawableLowerZ;
    public static final int scriptMapCPlus11 = DrawableIds.drawableLowerZ0;
    public static final int scriptMapCPlus2 = DrawableIds.drawableLowerZ1;
    public static final int scriptMapCPlus8 = DrawableIds.drawableLowerZ2;
    public static final int scriptMapCPlus12 = DrawableIds.drawableLowerZ3;

    private ValueConstants() {
    }
}
