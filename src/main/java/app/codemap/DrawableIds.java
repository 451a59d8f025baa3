/*
 * Defines a flat table of named int constants and nothing else: no methods, no instance state, and
 * no code that reads or checks the values. Names combine an upper- or lower-case letter with an
 * optional digit suffix, and the numbers follow a banded order described on the fields below.
 * Every field is public static final with a literal initializer, which makes it a compile-time
 * constant that javac copies into each class reading it. A changed number here therefore reaches
 * an already-compiled caller only once that caller is recompiled.
 */
package app.codemap;

/**
 * Only static fields live here, so callers use the class name, as in DrawableIds.drawableUpperA,
 * and being final the class cannot be subclassed. Each field is a constant expression, so the
 * names are legal as switch case labels; that works only while values stay distinct, since two
 * case labels with the same value fail to compile. Sorting the fields by value shows no two share
 * one: each suffix has its own band of numbers, and inside a band values climb strictly from lower
 * a through lower z, then upper A through upper Z.
 */
public final class DrawableIds {
    /**
     * Upper-case letters A through F each own eight fields, the bare letter plus suffixes 0 to 6.
     * Letters G through Z own seven, stopping at suffix 5. Within a letter the value grows with
     * the suffix because each suffix band lies above the previous one: for A the numbers run
     * 2131230908, 2131231035, 2131231134, 2131231195, 2131231535, 2131231824, 2131231928,
     * 2131232195.
     */
    public static final int drawableUpperA = 2131230908;

    /**
     * The upper-case suffix-0 band is not a single run: A0 and B0 are 2131231035 and 2131231036,
     * C0 jumps to 2131231044 and D0 is 2131231045. Only from E0 at 2131231065 do the values rise
     * by exactly one per letter, ending at Z0 with 2131231086. Deriving one field from another by
     * adding a letter offset would give wrong numbers here, so each field has to be referred to by
     * name.
     */
    public static final int drawableUpperA0 = 2131231035;

    /**
     * Upper-case suffix 1 climbs by one per letter from A1 at 2131231134 to T1 at 2131231153.
     */
    public static final int drawableUpperA1 = 2131231134;

    /**
     * Upper-case suffix 2 steps by one from A2 at 2131231195 through N2 at 2131231208.
     */
    public static final int drawableUpperA2 = 2131231195;

    /**
     * Upper-case suffix 3 is the least regular band: A3 is 2131231535, B3 and C3 are 2131231573
     * and 2131231574, and later letters mostly jump by uneven amounts until O3 at 2131231700.
     * After O3 the values climb by one to Z3 at 2131231711.
     */
    public static final int drawableUpperA3 = 2131231535;

    /**
     * Upper-case suffix 4 steps by one from A4 at 2131231824 through T4 at 2131231843.
     */
    public static final int drawableUpperA4 = 2131231824;

    /**
     * Upper-case suffix 5 steps by one from A5 at 2131231928 through M5 at 2131231940.
     */
    public static final int drawableUpperA5 = 2131231928;

    /**
     * Suffix 6 exists for upper-case A through F only, numbered 2131232195 to 2131232200 in letter
     * order, so F6 holds the largest value in the class. A6 sits exactly one above lower-case z6,
     * which closes the lower-case suffix-6 run.
     */
    public static final int drawableUpperA6 = 2131232195;

    /**
     * The bare upper-case letters form a band with no break: A is 2131230908 and each following
     * letter adds one, so B is 2131230909 and Z is 2131230933.
     */
    public static final int drawableUpperB = 2131230909;

    public static final int drawableUpperB0 = 2131231036;

    public static final int drawableUpperB1 = 2131231135;

    public static final int drawableUpperB2 = 2131231196;

    public static final int drawableUpperB3 = 2131231573;

    public static final int drawableUpperB4 = 2131231825;

    public static final int drawableUpperB5 = 2131231929;

    public static final int drawableUpperB6 = 2131232196;

    public static final int drawableUpperC = 2131230910;

    public static final int drawableUpperC0 = 2131231044;

    public static final int drawableUpperC1 = 2131231136;

    public static final int drawableUpperC2 = 2131231197;

    public static final int drawableUpperC3 = 2131231574;

    public static final int drawableUpperC4 = 2131231826;

    public static final int drawableUpperC5 = 2131231930;

    public static final int drawableUpperC6 = 2131232197;

    public static final int drawableUpperD = 2131230911;

    public static final int drawableUpperD0 = 2131231045;

    public static final int drawableUpperD1 = 2131231137;

    public static final int drawableUpperD2 = 2131231198;

    public static final int drawableUpperD3 = 2131231582;

    public static final int drawableUpperD4 = 2131231827;

    public static final int drawableUpperD5 = 2131231931;

    public static final int drawableUpperD6 = 2131232198;

    public static final int drawableUpperE = 2131230912;

    public static final int drawableUpperE0 = 2131231065;

    public static final int drawableUpperE1 = 2131231138;

    public static final int drawableUpperE2 = 2131231199;

    public static final int drawableUpperE3 = 2131231598;

    public static final int drawableUpperE4 = 2131231828;

    public static final int drawableUpperE5 = 2131231932;

    public static final int drawableUpperE6 = 2131232199;

    public static final int drawableUpperF = 2131230913;

    public static final int drawableUpperF0 = 2131231066;

    public static final int drawableUpperF1 = 2131231139;

    public static final int drawableUpperF2 = 2131231200;

    public static final int drawableUpperF3 = 2131231603;

    public static final int drawableUpperF4 = 2131231829;

    public static final int drawableUpperF5 = 2131231933;

    public static final int drawableUpperF6 = 2131232200;

    /**
     * G is the first upper-case letter without a suffix-6 field, and the same holds through Z. A
     * name such as drawableUpperG6 does not exist and will not compile, so code that picks a field
     * by letter and suffix must stop at 5 for these letters.
     */
    public static final int drawableUpperG = 2131230914;

    public static final int drawableUpperG0 = 2131231067;

    public static final int drawableUpperG1 = 2131231140;

    public static final int drawableUpperG2 = 2131231201;

    /**
     * G3 at 2131231642 and H3 at 2131231643 are one apart, yet I3 at 2131231653 and J3 at
     * 2131231669 are not. Even neighbouring letters in suffix 3 cannot be assumed adjacent.
     */
    public static final int drawableUpperG3 = 2131231642;

    public static final int drawableUpperG4 = 2131231830;

    public static final int drawableUpperG5 = 2131231934;

    public static final int drawableUpperH = 2131230915;

    public static final int drawableUpperH0 = 2131231068;

    public static final int drawableUpperH1 = 2131231141;

    public static final int drawableUpperH2 = 2131231202;

    public static final int drawableUpperH3 = 2131231643;

    public static final int drawableUpperH4 = 2131231831;

    public static final int drawableUpperH5 = 2131231935;

    public static final int drawableUpperI = 2131230916;

    public static final int drawableUpperI0 = 2131231069;

    public static final int drawableUpperI1 = 2131231142;

    public static final int drawableUpperI2 = 2131231203;

    public static final int drawableUpperI3 = 2131231653;

    public static final int drawableUpperI4 = 2131231832;

    public static final int drawableUpperI5 = 2131231936;

    public static final int drawableUpperJ = 2131230917;

    public static final int drawableUpperJ0 = 2131231070;

    public static final int drawableUpperJ1 = 2131231143;

    public static final int drawableUpperJ2 = 2131231204;

    public static final int drawableUpperJ3 = 2131231669;

    public static final int drawableUpperJ4 = 2131231833;

    public static final int drawableUpperJ5 = 2131231937;

    public static final int drawableUpperK = 2131230918;

    public static final int drawableUpperK0 = 2131231071;

    public static final int drawableUpperK1 = 2131231144;

    public static final int drawableUpperK2 = 2131231205;

    public static final int drawableUpperK3 = 2131231670;

    public static final int drawableUpperK4 = 2131231834;

    public static final int drawableUpperK5 = 2131231938;

    public static final int drawableUpperL = 2131230919;

    public static final int drawableUpperL0 = 2131231072;

    public static final int drawableUpperL1 = 2131231145;

    public static final int drawableUpperL2 = 2131231206;

    public static final int drawableUpperL3 = 2131231674;

    public static final int drawableUpperL4 = 2131231835;

    public static final int drawableUpperL5 = 2131231939;

    public static final int drawableUpperM = 2131230920;

    public static final int drawableUpperM0 = 2131231073;

    public static final int drawableUpperM1 = 2131231146;

    public static final int drawableUpperM2 = 2131231207;

    public static final int drawableUpperM3 = 2131231675;

    public static final int drawableUpperM4 = 2131231836;

    public static final int drawableUpperM5 = 2131231940;

    public static final int drawableUpperN = 2131230921;

    public static final int drawableUpperN0 = 2131231074;

    public static final int drawableUpperN1 = 2131231147;

    /**
     * N2 at 2131231208 is the last field of the first upper-case suffix-2 run.
     */
    public static final int drawableUpperN2 = 2131231208;

    public static final int drawableUpperN3 = 2131231689;

    public static final int drawableUpperN4 = 2131231837;

    /**
     * N5 at 2131232156 is 216 above M5 and starts a second upper-case suffix-5 run, which steps by
     * one to Z5 at 2131232168.
     */
    public static final int drawableUpperN5 = 2131232156;

    public static final int drawableUpperO = 2131230922;

    public static final int drawableUpperO0 = 2131231075;

    public static final int drawableUpperO1 = 2131231148;

    /**
     * O2 at 2131231349 is 141 above N2 and starts the second upper-case suffix-2 run, which ends
     * at Z2 with 2131231360.
     */
    public static final int drawableUpperO2 = 2131231349;

    public static final int drawableUpperO3 = 2131231700;

    public static final int drawableUpperO4 = 2131231838;

    public static final int drawableUpperO5 = 2131232157;

    public static final int drawableUpperP = 2131230923;

    public static final int drawableUpperP0 = 2131231076;

    public static final int drawableUpperP1 = 2131231149;

    public static final int drawableUpperP2 = 2131231350;

    public static final int drawableUpperP3 = 2131231701;

    public static final int drawableUpperP4 = 2131231839;

    public static final int drawableUpperP5 = 2131232158;

    public static final int drawableUpperQ = 2131230924;

    public static final int drawableUpperQ0 = 2131231077;

    public static final int drawableUpperQ1 = 2131231150;

    public static final int drawableUpperQ2 = 2131231351;

    public static final int drawableUpperQ3 = 2131231702;

    public static final int drawableUpperQ4 = 2131231840;

    public static final int drawableUpperQ5 = 2131232159;

    public static final int drawableUpperR = 2131230925;

    public static final int drawableUpperR0 = 2131231078;

    public static final int drawableUpperR1 = 2131231151;

    public static final int drawableUpperR2 = 2131231352;

    public static final int drawableUpperR3 = 2131231703;

    public static final int drawableUpperR4 = 2131231841;

    public static final int drawableUpperR5 = 2131232160;

    public static final int drawableUpperS = 2131230926;

    public static final int drawableUpperS0 = 2131231079;

    public static final int drawableUpperS1 = 2131231152;

    public static final int drawableUpperS2 = 2131231353;

    public static final int drawableUpperS3 = 2131231704;

    public static final int drawableUpperS4 = 2131231842;

    public static final int drawableUpperS5 = 2131232161;

    public static final int drawableUpperT = 2131230927;

    public static final int drawableUpperT0 = 2131231080;

    public static final int drawableUpperT1 = 2131231153;

    public static final int drawableUpperT2 = 2131231354;

    public static final int drawableUpperT3 = 2131231705;

    public static final int drawableUpperT4 = 2131231843;

    public static final int drawableUpperT5 = 2131232162;

    public static final int drawableUpperU = 2131230928;

    public static final int drawableUpperU0 = 2131231081;

    /**
     * U1 at 2131231158 is five above T1, and V1 at 2131231164 is six above U1. From V1 to Z1 at
     * 2131231168 the step returns to one.
     */
    public static final int drawableUpperU1 = 2131231158;

    public static final int drawableUpperU2 = 2131231355;

    public static final int drawableUpperU3 = 2131231706;

    /**
     * U4 at 2131231896 is 53 above T4 and begins a second run of step one, ending at Z4 with
     * 2131231901.
     */
    public static final int drawableUpperU4 = 2131231896;

    public static final int drawableUpperU5 = 2131232163;

    public static final int drawableUpperV = 2131230929;

    public static final int drawableUpperV0 = 2131231082;

    public static final int drawableUpperV1 = 2131231164;

    public static final int drawableUpperV2 = 2131231356;

    public static final int drawableUpperV3 = 2131231707;

    public static final int drawableUpperV4 = 2131231897;

    public static final int drawableUpperV5 = 2131232164;

    public static final int drawableUpperW = 2131230930;

    public static final int drawableUpperW0 = 2131231083;

    public static final int drawableUpperW1 = 2131231165;

    public static final int drawableUpperW2 = 2131231357;

    public static final int drawableUpperW3 = 2131231708;

    public static final int drawableUpperW4 = 2131231898;

    public static final int drawableUpperW5 = 2131232165;

    public static final int drawableUpperX = 2131230931;

    public static final int drawableUpperX0 = 2131231084;

    public static final int drawableUpperX1 = 2131231166;

    public static final int drawableUpperX2 = 2131231358;

    public static final int drawableUpperX3 = 2131231709;

    public static final int drawableUpperX4 = 2131231899;

    public static final int drawableUpperX5 = 2131232166;

    public static final int drawableUpperY = 2131230932;

    public static final int drawableUpperY0 = 2131231085;

    public static final int drawableUpperY1 = 2131231167;

    public static final int drawableUpperY2 = 2131231359;

    public static final int drawableUpperY3 = 2131231710;

    public static final int drawableUpperY4 = 2131231900;

    public static final int drawableUpperY5 = 2131232167;

    /**
     * Each upper-case Z value is one below the lower-case a field of the next suffix: Z is
     * 2131230933 and a0 is 2131230934, Z0 is 2131231086 and a1 is 2131231087, up to Z5 at
     * 2131232168 and a6 at 2131232169. Together with the z-to-A link on the lower-case z fields,
     * this makes all fields one interleaved ascending sequence, suffix by suffix.
     */
    public static final int drawableUpperZ = 2131230933;

    public static final int drawableUpperZ0 = 2131231086;

    public static final int drawableUpperZ1 = 2131231168;

    public static final int drawableUpperZ2 = 2131231360;

    public static final int drawableUpperZ3 = 2131231711;

    public static final int drawableUpperZ4 = 2131231901;

    public static final int drawableUpperZ5 = 2131232168;

    /**
     * Every lower-case letter owns eight fields, the bare letter and suffixes 0 to 6, unlike the
     * upper-case block where G to Z stop at 5. Bare lower-case a at 2131230790 is the smallest
     * value in the class.
     */
    public static final int drawableLowerA = 2131230790;

    /**
     * a0 at 2131230934 follows upper-case Z by one and opens the suffix-0 band. Its lower-case
     * part steps by one from a0 to f0 and then rises unevenly, ending at z0 with 2131231034, one
     * below upper A0.
     */
    public static final int drawableLowerA0 = 2131230934;

    /**
     * a1 at 2131231087 stands alone, with b1 22 higher at 2131231109. From b1 the lower-case
     * suffix-1 values rise by one to z1 at 2131231133.
     */
    public static final int drawableLowerA1 = 2131231087;

    /**
     * Lower-case suffix 2 is one unbroken run, a2 at 2131231169 through z2 at 2131231194, so here,
     * unlike most bands, b2 is exactly a2 plus one.
     */
    public static final int drawableLowerA2 = 2131231169;

    /**
     * a3 at 2131231361 is 149 below b3; b3 through z3 then step by one from 2131231510 to
     * 2131231534.
     */
    public static final int drawableLowerA3 = 2131231361;

    /**
     * a4 at 2131231712 is followed by b4 at 2131231799, 87 higher, and b4 through z4 step by one
     * to 2131231823.
     */
    public static final int drawableLowerA4 = 2131231712;

    /**
     * Lower-case suffix 5 runs unbroken from a5 at 2131231902 to z5 at 2131231927, and z5 plus one
     * gives upper-case A5.
     */
    public static final int drawableLowerA5 = 2131231902;

    /**
     * Lower-case suffix 6 runs unbroken from a6 at 2131232169 to z6 at 2131232194, filling every
     * number between upper Z5 and upper A6.
     */
    public static final int drawableLowerA6 = 2131232169;

    public static final int drawableLowerB = 2131230791;

    public static final int drawableLowerB0 = 2131230935;

    public static final int drawableLowerB1 = 2131231109;

    public static final int drawableLowerB2 = 2131231170;

    public static final int drawableLowerB3 = 2131231510;

    public static final int drawableLowerB4 = 2131231799;

    public static final int drawableLowerB5 = 2131231903;

    public static final int drawableLowerB6 = 2131232170;

    public static final int drawableLowerC = 2131230792;

    public static final int drawableLowerC0 = 2131230936;

    public static final int drawableLowerC1 = 2131231110;

    public static final int drawableLowerC2 = 2131231171;

    public static final int drawableLowerC3 = 2131231511;

    public static final int drawableLowerC4 = 2131231800;

    public static final int drawableLowerC5 = 2131231904;

    public static final int drawableLowerC6 = 2131232171;

    /**
     * Bare d at 2131230795 is three above c, so the bare lower-case run a, b, c breaks here. d
     * through m then step by one to 2131230804.
     */
    public static final int drawableLowerD = 2131230795;

    public static final int drawableLowerD0 = 2131230937;

    public static final int drawableLowerD1 = 2131231111;

    public static final int drawableLowerD2 = 2131231172;

    public static final int drawableLowerD3 = 2131231512;

    public static final int drawableLowerD4 = 2131231801;

    public static final int drawableLowerD5 = 2131231905;

    public static final int drawableLowerD6 = 2131232172;

    public static final int drawableLowerE = 2131230796;

    public static final int drawableLowerE0 = 2131230938;

    public static final int drawableLowerE1 = 2131231112;

    public static final int drawableLowerE2 = 2131231173;

    public static final int drawableLowerE3 = 2131231513;

    public static final int drawableLowerE4 = 2131231802;

    public static final int drawableLowerE5 = 2131231906;

    public static final int drawableLowerE6 = 2131232173;

    public static final int drawableLowerF = 2131230797;

    public static final int drawableLowerF0 = 2131230939;

    public static final int drawableLowerF1 = 2131231113;

    public static final int drawableLowerF2 = 2131231174;

    public static final int drawableLowerF3 = 2131231514;

    public static final int drawableLowerF4 = 2131231803;

    public static final int drawableLowerF5 = 2131231907;

    public static final int drawableLowerF6 = 2131232174;

    public static final int drawableLowerG = 2131230798;

    /**
     * g0 at 2131230977 is 38 above f0. The lower-case suffix-0 values after it rise by uneven
     * amounts, for example j0 2131230980, k0 2131230984 and l0 2131230986.
     */
    public static final int drawableLowerG0 = 2131230977;

    public static final int drawableLowerG1 = 2131231114;

    public static final int drawableLowerG2 = 2131231175;

    public static final int drawableLowerG3 = 2131231515;

    public static final int drawableLowerG4 = 2131231804;

    public static final int drawableLowerG5 = 2131231908;

    public static final int drawableLowerG6 = 2131232175;

    public static final int drawableLowerH = 2131230799;

    public static final int drawableLowerH0 = 2131230978;

    public static final int drawableLowerH1 = 2131231115;

    public static final int drawableLowerH2 = 2131231176;

    public static final int drawableLowerH3 = 2131231516;

    public static final int drawableLowerH4 = 2131231805;

    public static final int drawableLowerH5 = 2131231909;

    public static final int drawableLowerH6 = 2131232176;

    public static final int drawableLowerI = 2131230800;

    public static final int drawableLowerI0 = 2131230979;

    public static final int drawableLowerI1 = 2131231116;

    public static final int drawableLowerI2 = 2131231177;

    public static final int drawableLowerI3 = 2131231517;

    public static final int drawableLowerI4 = 2131231806;

    public static final int drawableLowerI5 = 2131231910;

    public static final int drawableLowerI6 = 2131232177;

    public static final int drawableLowerJ = 2131230801;

    public static final int drawableLowerJ0 = 2131230980;

    public static final int drawableLowerJ1 = 2131231117;

    public static final int drawableLowerJ2 = 2131231178;

    public static final int drawableLowerJ3 = 2131231518;

    public static final int drawableLowerJ4 = 2131231807;

    public static final int drawableLowerJ5 = 2131231911;

    public static final int drawableLowerJ6 = 2131232178;

    public static final int drawableLowerK = 2131230802;

    public static final int drawableLowerK0 = 2131230984;

    public static final int drawableLowerK1 = 2131231118;

    public static final int drawableLowerK2 = 2131231179;

    public static final int drawableLowerK3 = 2131231519;

    public static final int drawableLowerK4 = 2131231808;

    public static final int drawableLowerK5 = 2131231912;

    public static final int drawableLowerK6 = 2131232179;

    public static final int drawableLowerL = 2131230803;

    public static final int drawableLowerL0 = 2131230986;

    public static final int drawableLowerL1 = 2131231119;

    public static final int drawableLowerL2 = 2131231180;

    public static final int drawableLowerL3 = 2131231520;

    public static final int drawableLowerL4 = 2131231809;

    public static final int drawableLowerL5 = 2131231913;

    public static final int drawableLowerL6 = 2131232180;

    public static final int drawableLowerM = 2131230804;

    public static final int drawableLowerM0 = 2131230994;

    public static final int drawableLowerM1 = 2131231120;

    public static final int drawableLowerM2 = 2131231181;

    public static final int drawableLowerM3 = 2131231521;

    public static final int drawableLowerM4 = 2131231810;

    public static final int drawableLowerM5 = 2131231914;

    public static final int drawableLowerM6 = 2131232181;

    /**
     * Bare n at 2131230895 is 91 above m. n through z then climb by one to 2131230907, and bare
     * upper A follows at 2131230908.
     */
    public static final int drawableLowerN = 2131230895;

    public static final int drawableLowerN0 = 2131230995;

    public static final int drawableLowerN1 = 2131231121;

    public static final int drawableLowerN2 = 2131231182;

    public static final int drawableLowerN3 = 2131231522;

    public static final int drawableLowerN4 = 2131231811;

    public static final int drawableLowerN5 = 2131231915;

    public static final int drawableLowerN6 = 2131232182;

    public static final int drawableLowerO = 2131230896;

    public static final int drawableLowerO0 = 2131230997;

    public static final int drawableLowerO1 = 2131231122;

    public static final int drawableLowerO2 = 2131231183;

    public static final int drawableLowerO3 = 2131231523;

    public static final int drawableLowerO4 = 2131231812;

    public static final int drawableLowerO5 = 2131231916;

    public static final int drawableLowerO6 = 2131232183;

    public static final int drawableLowerP = 2131230897;

    /**
     * p0 at 2131231012 is 15 above o0 at 2131230997, another uneven step inside the lower-case
     * suffix-0 band.
     */
    public static final int drawableLowerP0 = 2131231012;

    public static final int drawableLowerP1 = 2131231123;

    public static final int drawableLowerP2 = 2131231184;

    public static final int drawableLowerP3 = 2131231524;

    public static final int drawableLowerP4 = 2131231813;

    public static final int drawableLowerP5 = 2131231917;

    public static final int drawableLowerP6 = 2131232184;

    public static final int drawableLowerQ = 2131230898;

    public static final int drawableLowerQ0 = 2131231013;

    public static final int drawableLowerQ1 = 2131231124;

    public static final int drawableLowerQ2 = 2131231185;

    public static final int drawableLowerQ3 = 2131231525;

    public static final int drawableLowerQ4 = 2131231814;

    public static final int drawableLowerQ5 = 2131231918;

    public static final int drawableLowerQ6 = 2131232185;

    public static final int drawableLowerR = 2131230899;

    public static final int drawableLowerR0 = 2131231015;

    public static final int drawableLowerR1 = 2131231125;

    public static final int drawableLowerR2 = 2131231186;

    public static final int drawableLowerR3 = 2131231526;

    public static final int drawableLowerR4 = 2131231815;

    public static final int drawableLowerR5 = 2131231919;

    public static final int drawableLowerR6 = 2131232186;

    public static final int drawableLowerS = 2131230900;

    public static final int drawableLowerS0 = 2131231016;

    public static final int drawableLowerS1 = 2131231126;

    public static final int drawableLowerS2 = 2131231187;

    public static final int drawableLowerS3 = 2131231527;

    public static final int drawableLowerS4 = 2131231816;

    public static final int drawableLowerS5 = 2131231920;

    public static final int drawableLowerS6 = 2131232187;

    public static final int drawableLowerT = 2131230901;

    public static final int drawableLowerT0 = 2131231019;

    public static final int drawableLowerT1 = 2131231127;

    public static final int drawableLowerT2 = 2131231188;

    public static final int drawableLowerT3 = 2131231528;

    public static final int drawableLowerT4 = 2131231817;

    public static final int drawableLowerT5 = 2131231921;

    public static final int drawableLowerT6 = 2131232188;

    public static final int drawableLowerU = 2131230902;

    public static final int drawableLowerU0 = 2131231020;

    public static final int drawableLowerU1 = 2131231128;

    public static final int drawableLowerU2 = 2131231189;

    public static final int drawableLowerU3 = 2131231529;

    public static final int drawableLowerU4 = 2131231818;

    public static final int drawableLowerU5 = 2131231922;

    public static final int drawableLowerU6 = 2131232189;

    public static final int drawableLowerV = 2131230903;

    public static final int drawableLowerV0 = 2131231021;

    public static final int drawableLowerV1 = 2131231129;

    public static final int drawableLowerV2 = 2131231190;

    public static final int drawableLowerV3 = 2131231530;

    public static final int drawableLowerV4 = 2131231819;

    public static final int drawableLowerV5 = 2131231923;

    public static final int drawableLowerV6 = 2131232190;

    public static final int drawableLowerW = 2131230904;

    public static final int drawableLowerW0 = 2131231022;

    public static final int drawableLowerW1 = 2131231130;

    public static final int drawableLowerW2 = 2131231191;

    public static final int drawableLowerW3 = 2131231531;

    public static final int drawableLowerW4 = 2131231820;

    public static final int drawableLowerW5 = 2131231924;

    public static final int drawableLowerW6 = 2131232191;

    public static final int drawableLowerX = 2131230905;

    public static final int drawableLowerX0 = 2131231026;

    public static final int drawableLowerX1 = 2131231131;

    public static final int drawableLowerX2 = 2131231192;

    public static final int drawableLowerX3 = 2131231532;

    public static final int drawableLowerX4 = 2131231821;

    public static final int drawableLowerX5 = 2131231925;

    public static final int drawableLowerX6 = 2131232192;

    public static final int drawableLowerY = 2131230906;

    public static final int drawableLowerY0 = 2131231027;

    public static final int drawableLowerY1 = 2131231132;

    public static final int drawableLowerY2 = 2131231193;

    public static final int drawableLowerY3 = 2131231533;

    public static final int drawableLowerY4 = 2131231822;

    public static final int drawableLowerY5 = 2131231926;

    public static final int drawableLowerY6 = 2131232193;

    /**
     * Each lower-case z field sits exactly one below the upper-case A field with the same suffix:
     * z is 2131230907 and A is 2131230908, z0 is 2131231034 and A0 is 2131231035, through z6 at
     * 2131232194 and A6 at 2131232195. No number is left free between the two.
     */
    public static final int drawableLowerZ = 2131230907;

    public static final int drawableLowerZ0 = 2131231034;

    public static final int drawableLowerZ1 = 2131231133;

    public static final int drawableLowerZ2 = 2131231194;

    public static final int drawableLowerZ3 = 2131231534;

    public static final int drawableLowerZ4 = 2131231823;

    public static final int drawableLowerZ5 = 2131231927;

    /**
     * z6 at 2131232194 is the last field declared but not the largest value. Upper-case F6 at
     * 2131232200 is higher, so the final field cannot be taken as the maximum.
     */
    public static final int drawableLowerZ6 = 2131232194;
}
