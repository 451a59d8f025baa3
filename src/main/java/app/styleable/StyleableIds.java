/*
 * Builds 169 fixed int arrays once, when the class is initialized, and exposes each one through a
 * public static final field named attrIds plus a number. No methods exist. A single static block
 * creates each array in a local named idsN and stores it in attrIdsN, working in numeric order
 * from 1 to 169, so each field is written exactly once. Within every array the values rise in
 * ascending order, many values recur across arrays, and five arrays are empty. Callers reach the
 * data only by reading these fields; nothing here searches, checks or changes a value.
 */
package app.styleable;

/**
 * Attribute id arrays of styleable resources.
 */
public final class StyleableIds {
   /**
    * The fields are declared in text order of their names (1, 10, 100, 101, …), but the static
    * block assigns them in numeric order. Declaration order has no effect here because the block
    * never reads a field, only locals. Each field is a blank final, so Java requires the block to
    * assign it exactly once. A new field needs its own assignment there, or the class will not
    * compile, and a second assignment is also rejected.
    */
   public static final int[] attrIds1;
   /**
    * attrIds10 holds 16842960 then 16843161. That second value is also the only entry of
    * attrIds142 and index 0 of attrIds11, yet all three are separate array objects.
    */
   public static final int[] attrIds10;
   /**
    * attrIds100 differs from attrIds99 only at index 0, where it holds 16842804 against 16843958.
    * Indexes 1 and 2 hold 16844159 and 2130969290 in both.
    */
   public static final int[] attrIds100;
   public static final int[] attrIds101;
   public static final int[] attrIds102;
   public static final int[] attrIds103;
   public static final int[] attrIds104;
   public static final int[] attrIds105;
   public static final int[] attrIds106;
   public static final int[] attrIds107;
   public static final int[] attrIds108;
   public static final int[] attrIds109;
   public static final int[] attrIds11;
   public static final int[] attrIds110;
   public static final int[] attrIds111;
   public static final int[] attrIds112;
   public static final int[] attrIds113;
   public static final int[] attrIds114;
   public static final int[] attrIds115;
   public static final int[] attrIds116;
   public static final int[] attrIds117;
   public static final int[] attrIds118;
   public static final int[] attrIds119;
   public static final int[] attrIds12;
   public static final int[] attrIds120;
   public static final int[] attrIds121;
   public static final int[] attrIds122;
   public static final int[] attrIds123;
   public static final int[] attrIds124;
   public static final int[] attrIds125;
   public static final int[] attrIds126;
   public static final int[] attrIds127;
   public static final int[] attrIds128;
   public static final int[] attrIds129;
   public static final int[] attrIds13;
   public static final int[] attrIds130;
   public static final int[] attrIds131;
   public static final int[] attrIds132;
   public static final int[] attrIds133;
   public static final int[] attrIds134;
   public static final int[] attrIds135;
   public static final int[] attrIds136;
   public static final int[] attrIds137;
   public static final int[] attrIds138;
   public static final int[] attrIds139;
   public static final int[] attrIds14;
   public static final int[] attrIds140;
   public static final int[] attrIds141;
   public static final int[] attrIds142;
   public static final int[] attrIds143;
   public static final int[] attrIds144;
   public static final int[] attrIds145;
   public static final int[] attrIds146;
   public static final int[] attrIds147;
   public static final int[] attrIds148;
   public static final int[] attrIds149;
   public static final int[] attrIds15;
   public static final int[] attrIds150;
   public static final int[] attrIds151;
   public static final int[] attrIds152;
   public static final int[] attrIds153;
   public static final int[] attrIds154;
   public static final int[] attrIds155;
   public static final int[] attrIds156;
   public static final int[] attrIds157;
   public static final int[] attrIds158;
   public static final int[] attrIds159;
   public static final int[] attrIds16;
   public static final int[] attrIds160;
   public static final int[] attrIds161;
   public static final int[] attrIds162;
   public static final int[] attrIds163;
   public static final int[] attrIds164;
   public static final int[] attrIds165;
   public static final int[] attrIds166;
   public static final int[] attrIds167;
   public static final int[] attrIds168;
   public static final int[] attrIds169;
   public static final int[] attrIds17;
   public static final int[] attrIds18;
   public static final int[] attrIds19;
   public static final int[] attrIds2;
   public static final int[] attrIds20;
   public static final int[] attrIds21;
   public static final int[] attrIds22;
   public static final int[] attrIds23;
   public static final int[] attrIds24;
   public static final int[] attrIds25;
   public static final int[] attrIds26;
   public static final int[] attrIds27;
   public static final int[] attrIds28;
   public static final int[] attrIds29;
   public static final int[] attrIds3;
   public static final int[] attrIds30;
   public static final int[] attrIds31;
   public static final int[] attrIds32;
   public static final int[] attrIds33;
   public static final int[] attrIds34;
   public static final int[] attrIds35;
   public static final int[] attrIds36;
   public static final int[] attrIds37;
   public static final int[] attrIds38;
   public static final int[] attrIds39;
   public static final int[] attrIds4;
   public static final int[] attrIds40;
   public static final int[] attrIds41;
   public static final int[] attrIds42;
   public static final int[] attrIds43;
   public static final int[] attrIds44;
   public static final int[] attrIds45;
   public static final int[] attrIds46;
   public static final int[] attrIds47;
   public static final int[] attrIds48;
   public static final int[] attrIds49;
   public static final int[] attrIds5;
   public static final int[] attrIds50;
   public static final int[] attrIds51;
   public static final int[] attrIds52;
   public static final int[] attrIds53;
   public static final int[] attrIds54;
   public static final int[] attrIds55;
   public static final int[] attrIds56;
   public static final int[] attrIds57;
   public static final int[] attrIds58;
   public static final int[] attrIds59;
   public static final int[] attrIds6;
   public static final int[] attrIds60;
   public static final int[] attrIds61;
   public static final int[] attrIds62;
   public static final int[] attrIds63;
   public static final int[] attrIds64;
   public static final int[] attrIds65;
   public static final int[] attrIds66;
   public static final int[] attrIds67;
   public static final int[] attrIds68;
   public static final int[] attrIds69;
   public static final int[] attrIds7;
   public static final int[] attrIds70;
   public static final int[] attrIds71;
   public static final int[] attrIds72;
   public static final int[] attrIds73;
   public static final int[] attrIds74;
   public static final int[] attrIds75;
   public static final int[] attrIds76;
   public static final int[] attrIds77;
   public static final int[] attrIds78;
   public static final int[] attrIds79;
   public static final int[] attrIds8;
   public static final int[] attrIds80;
   public static final int[] attrIds81;
   public static final int[] attrIds82;
   public static final int[] attrIds83;
   public static final int[] attrIds84;
   public static final int[] attrIds85;
   public static final int[] attrIds86;
   public static final int[] attrIds87;
   public static final int[] attrIds88;
   public static final int[] attrIds89;
   public static final int[] attrIds9;
   public static final int[] attrIds90;
   public static final int[] attrIds91;
   public static final int[] attrIds92;
   public static final int[] attrIds93;
   public static final int[] attrIds94;
   public static final int[] attrIds95;
   public static final int[] attrIds96;
   public static final int[] attrIds97;
   public static final int[] attrIds98;
   public static final int[] attrIds99;

   static {
      // The JVM runs this block once, during class initialization and under that initialization
      // lock, so a thread that reads a field after initialization sees the finished array. If
      // anything in the block throws, the class is marked erroneous and later uses of it fail with
      // NoClassDefFoundError. Each local is paired with its field by number only. A pair that
      // names the wrong local, such as attrIds5 = ids6, still compiles, so check those numbers by
      // eye.
      int[] ids1 = new int[]{
         2130968648,
         2130968655,
         2130968656,
         2130968897,
         2130968898,
         2130968899,
         2130968900,
         2130968901,
         2130968902,
         2130968944,
         2130968964,
         2130968965,
         2130968998,
         2130969129,
         2130969137,
         2130969143,
         2130969144,
         2130969148,
         2130969161,
         2130969184,
         2130969312,
         2130969481,
         2130969541,
         2130969555,
         2130969556,
         2130969673,
         2130969677,
         2130969800,
         2130969815
      };
      // attrIds1 ends up with 29 ascending values, so index 28 holds 2130969815. Indexes 3 to 8
      // hold the six consecutive values 2130968897 to 2130968902, and the same run sits at indexes
      // 5 to 10 of attrIds157.
      attrIds1 = ids1;
      // attrIds2 has the single value 16842931, so index 0 is its only valid position. The same
      // value also sits at index 0 of attrIds49, attrIds78 and attrIds115.
      int[] ids2 = new int[]{16842931};
      attrIds2 = ids2;
      // attrIds3 holds only 16843071. In attrIds30, attrIds44, attrIds45, attrIds47 and attrIds158
      // that value appears directly before 16843072.
      int[] ids3 = new int[]{16843071};
      attrIds3 = ids3;
      // new int[0] yields a non-null array of length zero. A loop over it runs no iterations, and
      // reading any index, even 0, throws ArrayIndexOutOfBoundsException.
      int[] ids4 = new int[0];
      attrIds4 = ids4;
      // Five of the six values in attrIds5 also occur in attrIds1: 2130968648, 2130968655,
      // 2130969129, 2130969677 and 2130969815. Only 2130968812, at index 2, is absent there.
      int[] ids5 = new int[]{2130968648, 2130968655, 2130968812, 2130969129, 2130969677, 2130969815};
      attrIds5 = ids5;
      int[] ids6 = new int[]{2130969026, 2130969168};
      attrIds6 = ids6;
      // attrIds7 holds three consecutive values, so index i holds 2130968614 + i; index 2, for
      // example, holds 2130968616.
      int[] ids7 = new int[]{2130968614, 2130968615, 2130968616};
      attrIds7 = ids7;
      // As in every mixed array here, the smaller values come first because of the ascending
      // order. Here 16842994 is at index 0 and the seven larger values start at index 1 with
      // 2130968726.
      int[] ids8 = new int[]{16842994, 2130968726, 2130968729, 2130969299, 2130969300, 2130969477, 2130969615, 2130969624};
      attrIds8 = ids8;
      // attrIds9 and attrIds141 contain the same six values in the same order, but separate new
      // expressions create them. So attrIds9 == attrIds141 is false while java.util.Arrays.equals
      // on the two is true. Editing one list leaves the other unchanged.
      int[] ids9 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      attrIds9 = ids9;
      int[] ids10 = new int[]{16842960, 16843161};
      attrIds10 = ids10;
      // attrIds11 starts with 16843161, the last value of attrIds10. Its other three values,
      // 16843849 to 16843851, are consecutive.
      int[] ids11 = new int[]{16843161, 16843849, 16843850, 16843851};
      attrIds11 = ids11;
      // attrIds12 has nine values. Index 3 holds 2130968998, the value that makes up the whole of
      // attrIds52 and also occurs in attrIds1, attrIds25, attrIds53, attrIds55, attrIds87 and
      // others.
      int[] ids12 = new int[]{16842964, 16843919, 16844096, 2130968998, 2130969027, 2130969286, 2130969287, 2130969288, 2130969663};
      attrIds12 = ids12;
      // attrIds13 is two consecutive pairs, 2130969654/2130969655 and 2130969659/2130969660, so
      // its values cannot be found from the first one by adding the index.
      int[] ids13 = new int[]{2130969654, 2130969655, 2130969659, 2130969660};
      attrIds13 = ids13;
      int[] ids14 = new int[]{2130969282, 2130969283, 2130969284};
      attrIds14 = ids14;
      int[] ids15 = new int[0];
      attrIds15 = ids15;
      int[] ids16 = new int[]{16843033, 2130969641, 2130969797, 2130969798};
      attrIds16 = ids16;
      int[] ids17 = new int[]{16843074, 2130969791, 2130969792, 2130969793};
      attrIds17 = ids17;
      // Every one of the seven values in attrIds18 is in the smaller range. Index 0 is 16842804,
      // the same value that opens attrIds19, attrIds33, attrIds100, attrIds130, attrIds131,
      // attrIds154 and attrIds158.
      int[] ids18 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
      attrIds18 = ids18;
      int[] ids19 = new int[]{
         16842804,
         2130968641,
         2130968642,
         2130968643,
         2130968644,
         2130968645,
         2130968978,
         2130968979,
         2130968980,
         2130968981,
         2130968983,
         2130968984,
         2130968985,
         2130968986,
         2130969002,
         2130969065,
         2130969101,
         2130969110,
         2130969213,
         2130969290,
         2130969720,
         2130969769
      };
      // attrIds19 has 22 values, indexes 0 to 21, with 2130969769 last. All four of the larger
      // values in attrIds150 (2130969101, 2130969110, 2130969720, 2130969769) also occur here.
      attrIds19 = ids19;
      // ids20 is the longest array here, with 127 values at indexes 0 to 126. Two smaller values
      // come first, then 2130968576 to 2130968588 fill indexes 2 to 14 without a gap, and index 15
      // jumps to 2130968590. So outside that run, index and value are not related by a fixed
      // offset. The last ten entries, 2130969912 to 2130969921, fill indexes 117 to 126.
      int[] ids20 = new int[]{
         16842839,
         16842926,
         2130968576,
         2130968577,
         2130968578,
         2130968579,
         2130968580,
         2130968581,
         2130968582,
         2130968583,
         2130968584,
         2130968585,
         2130968586,
         2130968587,
         2130968588,
         2130968590,
         2130968591,
         2130968592,
         2130968593,
         2130968594,
         2130968595,
         2130968596,
         2130968597,
         2130968598,
         2130968599,
         2130968600,
         2130968601,
         2130968602,
         2130968603,
         2130968604,
         2130968605,
         2130968606,
         2130968607,
         2130968608,
         2130968613,
         2130968618,
         2130968619,
         2130968620,
         2130968621,
         2130968639,
         2130968696,
         2130968718,
         2130968719,
         2130968720,
         2130968721,
         2130968722,
         2130968731,
         2130968732,
         2130968757,
         2130968768,
         2130968825,
         2130968826,
         2130968827,
         2130968829,
         2130968830,
         2130968831,
         2130968832,
         2130968857,
         2130968859,
         2130968883,
         2130968912,
         2130968960,
         2130968961,
         2130968962,
         2130968967,
         2130968972,
         2130968991,
         2130968992,
         2130968995,
         2130968996,
         2130968997,
         2130969143,
         2130969159,
         2130969295,
         2130969296,
         2130969297,
         2130969298,
         2130969301,
         2130969302,
         2130969303,
         2130969304,
         2130969305,
         2130969306,
         2130969307,
         2130969308,
         2130969309,
         2130969509,
         2130969510,
         2130969511,
         2130969540,
         2130969542,
         2130969560,
         2130969564,
         2130969565,
         2130969566,
         2130969586,
         2130969587,
         2130969588,
         2130969589,
         2130969637,
         2130969638,
         2130969685,
         2130969743,
         2130969745,
         2130969746,
         2130969747,
         2130969749,
         2130969750,
         2130969751,
         2130969752,
         2130969758,
         2130969759,
         2130969818,
         2130969819,
         2130969821,
         2130969822,
         2130969874,
         2130969912,
         2130969913,
         2130969914,
         2130969915,
         2130969916,
         2130969917,
         2130969918,
         2130969919,
         2130969920,
         2130969921
      };
      attrIds20 = ids20;
      // attrIds21 holds three values spread apart: 2130969416, 2130969544 and 2130969628.
      int[] ids21 = new int[]{2130969416, 2130969544, 2130969628};
      attrIds21 = ids21;
      // ids22 has 27 values. Indexes 2 to 6 hold 2130968660 to 2130968664, index 7 skips ahead to
      // 2130968666, and indexes 7 to 17 then run without a gap to 2130968676.
      int[] ids22 = new int[]{
         2130968638,
         2130968649,
         2130968660,
         2130968661,
         2130968662,
         2130968663,
         2130968664,
         2130968666,
         2130968667,
         2130968668,
         2130968669,
         2130968670,
         2130968671,
         2130968672,
         2130968673,
         2130968674,
         2130968675,
         2130968676,
         2130969145,
         2130969146,
         2130969212,
         2130969373,
         2130969377,
         2130969487,
         2130969490,
         2130969872,
         2130969873
      };
      attrIds22 = ids22;
      // attrIds23 has ten values. Only index 0, 16843065, is in the smaller range.
      int[] ids23 = new int[]{16843065, 2130969134, 2130969162, 2130969167, 2130969414, 2130969607, 2130969609, 2130969834, 2130969837, 2130969844};
      attrIds23 = ids23;
      int[] ids24 = new int[]{2130969562};
      attrIds24 = ids24;
      // ids25 has 17 values. Indexes 3 to 9 hold the seven consecutive values 2130969045 to
      // 2130969051. Its run 2130969500, 2130969502, 2130969503 also appears in attrIds27 and
      // attrIds66.
      int[] ids25 = new int[]{
         2130968617,
         2130968657,
         2130968998,
         2130969045,
         2130969046,
         2130969047,
         2130969048,
         2130969049,
         2130969050,
         2130969051,
         2130969138,
         2130969411,
         2130969480,
         2130969500,
         2130969502,
         2130969503,
         2130969572
      };
      attrIds25 = ids25;
      // attrIds26 ends with the pair 2130969594, 2130969602. That same adjacent pair is the whole
      // of attrIds97 and occurs in attrIds27, attrIds33, attrIds55 and many later arrays.
      int[] ids26 = new int[]{16843072, 2130968889, 2130969178, 2130969594, 2130969602};
      attrIds26 = ids26;
      // ids27 has 24 values. Its indexes 0 to 4 (16843039, 16843040, 16843840, 2130968657,
      // 2130968684) match indexes 0 to 4 of attrIds134 exactly.
      int[] ids27 = new int[]{
         16843039,
         16843040,
         16843840,
         2130968657,
         2130968684,
         2130968685,
         2130968686,
         2130968687,
         2130968688,
         2130968690,
         2130968691,
         2130968692,
         2130968693,
         2130969124,
         2130969319,
         2130969320,
         2130969321,
         2130969500,
         2130969502,
         2130969503,
         2130969507,
         2130969594,
         2130969602,
         2130969606
      };
      attrIds27 = ids27;
      int[] ids28 = new int[]{2130968622};
      attrIds28 = ids28;
      int[] ids29 = new int[]{2130969559, 2130969605};
      attrIds29 = ids29;
      // attrIds30 has 13 values. It takes 2130968903, 2130968904, 2130968906, 2130968907 and
      // 2130968909 but skips 2130968905 and 2130968908, both of which attrIds133 includes.
      int[] ids30 = new int[]{16843071, 16843072, 2130968742, 2130968743, 2130968744, 2130968746, 2130968747, 2130968748, 2130968903, 2130968904, 2130968906, 2130968907, 2130968909};
      attrIds30 = ids30;
      int[] ids31 = new int[]{2130968750};
      attrIds31 = ids31;
      int[] ids32 = new int[]{16843016, 2130968754, 2130968755, 2130968756};
      attrIds32 = ids32;
      // ids33 has 42 values, indexes 0 to 41. Seven smaller values fill indexes 0 to 6 before
      // 2130968760 at index 7.
      int[] ids33 = new int[]{
         16842804,
         16842901,
         16842904,
         16842923,
         16843039,
         16843087,
         16843237,
         2130968760,
         2130968761,
         2130968765,
         2130968766,
         2130968769,
         2130968770,
         2130968771,
         2130968773,
         2130968774,
         2130968775,
         2130968776,
         2130968777,
         2130968778,
         2130968779,
         2130968784,
         2130968785,
         2130968786,
         2130968788,
         2130968805,
         2130968806,
         2130968807,
         2130968808,
         2130968809,
         2130968810,
         2130968811,
         2130969015,
         2130969135,
         2130969149,
         2130969153,
         2130969575,
         2130969594,
         2130969602,
         2130969612,
         2130969760,
         2130969770
      };
      attrIds33 = ids33;
      // attrIds34 has seven values and shares 2130969592 and 2130969626 with attrIds88. In both
      // arrays 2130969626 is the last entry.
      int[] ids34 = new int[]{2130968759, 2130968780, 2130968781, 2130968782, 2130969592, 2130969625, 2130969626};
      attrIds34 = ids34;
      // attrIds35 shares three values with attrIds76: 16842964, 2130968752 and 2130969666. In
      // attrIds35 they sit at indexes 1, 2 and 8.
      int[] ids35 = new int[]{16842948, 16842964, 2130968752, 2130969062, 2130969508, 2130969561, 2130969634, 2130969665, 2130969666};
      attrIds35 = ids35;
      int[] ids36 = new int[]{2130969163, 2130969165, 2130969166};
      attrIds36 = ids36;
      // attrIds37 has 23 values. Indexes 0 to 5 are 2130968791 to 2130968796, and indexes 12 to 19
      // are the eight consecutive values 2130969530 to 2130969537.
      int[] ids37 = new int[]{2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130969012, 2130969064, 2130969311, 2130969316, 2130969369, 2130969463, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969554, 2130969651, 2130969870};
      attrIds37 = ids37;
      int[] ids38 = new int[]{2130968801, 2130968804};
      attrIds38 = ids38;
      int[] ids39 = new int[]{2130968802, 2130969350, 2130969593};
      attrIds39 = ids39;
      // attrIds40 has 24 values. Indexes 4 to 11 hold 2130969029 to 2130969036 without a gap, and
      // the last entry, at index 23, is 2130969817.
      int[] ids40 = new int[]{2130968816, 2130968817, 2130968818, 2130968910, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969044, 2130969118, 2130969376, 2130969580, 2130969582, 2130969664, 2130969800, 2130969802, 2130969803, 2130969811, 2130969814, 2130969817};
      attrIds40 = ids40;
      int[] ids41 = new int[]{2130969226, 2130969227};
      attrIds41 = ids41;
      int[] ids42 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969207};
      attrIds42 = ids42;
      // Three of the four values in attrIds43 (16843015, 2130968723, 2130968733) also occur in
      // attrIds92. The fourth, 2130968734, does not.
      int[] ids43 = new int[]{16843015, 2130968723, 2130968733, 2130968734};
      attrIds43 = ids43;
      // ids44 has 109 values, indexes 0 to 108. Its long run from 2130969228 reaches 2130969269
      // and then continues at 2130969271, skipping 2130969270.
      int[] ids44 = new int[]{
         16842948,
         16842960,
         16842972,
         16842996,
         16842997,
         16842999,
         16843000,
         16843001,
         16843002,
         16843039,
         16843040,
         16843071,
         16843072,
         16843551,
         16843552,
         16843553,
         16843554,
         16843555,
         16843556,
         16843557,
         16843558,
         16843559,
         16843560,
         16843701,
         16843702,
         16843770,
         16843840,
         2130968629,
         2130968679,
         2130968680,
         2130968681,
         2130968753,
         2130968893,
         2130968977,
         2130969081,
         2130969082,
         2130969083,
         2130969084,
         2130969085,
         2130969086,
         2130969087,
         2130969088,
         2130969089,
         2130969090,
         2130969091,
         2130969092,
         2130969093,
         2130969095,
         2130969096,
         2130969097,
         2130969098,
         2130969099,
         2130969228,
         2130969229,
         2130969230,
         2130969231,
         2130969232,
         2130969233,
         2130969234,
         2130969235,
         2130969236,
         2130969237,
         2130969238,
         2130969239,
         2130969240,
         2130969241,
         2130969242,
         2130969243,
         2130969244,
         2130969245,
         2130969246,
         2130969247,
         2130969248,
         2130969249,
         2130969250,
         2130969251,
         2130969252,
         2130969253,
         2130969254,
         2130969255,
         2130969256,
         2130969257,
         2130969258,
         2130969259,
         2130969260,
         2130969261,
         2130969262,
         2130969263,
         2130969264,
         2130969265,
         2130969266,
         2130969267,
         2130969268,
         2130969269,
         2130969271,
         2130969272,
         2130969273,
         2130969274,
         2130969275,
         2130969276,
         2130969277,
         2130969278,
         2130969457,
         2130969458,
         2130969517,
         2130969525,
         2130969848,
         2130969850,
         2130969875
      };
      attrIds44 = ids44;
      // ids45 has 90 values. It shares the same 2130969228 to 2130969278 run as ids44, skip
      // included, and adds 2130969220 before it and 2130969281 as its last entry.
      int[] ids45 = new int[]{
         16842948,
         16842965,
         16842966,
         16842967,
         16842968,
         16842969,
         16842972,
         16843039,
         16843040,
         16843071,
         16843072,
         16843699,
         16843700,
         16843840,
         2130968679,
         2130968680,
         2130968681,
         2130968753,
         2130968890,
         2130968893,
         2130969081,
         2130969082,
         2130969083,
         2130969084,
         2130969085,
         2130969086,
         2130969087,
         2130969088,
         2130969089,
         2130969090,
         2130969091,
         2130969092,
         2130969093,
         2130969095,
         2130969096,
         2130969097,
         2130969098,
         2130969099,
         2130969220,
         2130969228,
         2130969229,
         2130969230,
         2130969231,
         2130969232,
         2130969233,
         2130969234,
         2130969235,
         2130969236,
         2130969237,
         2130969238,
         2130969239,
         2130969240,
         2130969241,
         2130969242,
         2130969243,
         2130969244,
         2130969245,
         2130969246,
         2130969247,
         2130969248,
         2130969249,
         2130969250,
         2130969251,
         2130969252,
         2130969253,
         2130969254,
         2130969255,
         2130969256,
         2130969257,
         2130969258,
         2130969259,
         2130969260,
         2130969261,
         2130969262,
         2130969263,
         2130969264,
         2130969265,
         2130969266,
         2130969267,
         2130969268,
         2130969269,
         2130969271,
         2130969272,
         2130969273,
         2130969274,
         2130969275,
         2130969276,
         2130969277,
         2130969278,
         2130969281
      };
      attrIds45 = ids45;
      int[] ids46 = new int[]{2130968895, 2130969529};
      attrIds46 = ids46;
      // ids47 has 111 values. It equals ids44 with 16843189, 16843190 and 2130968959 added and
      // 2130969875 removed (109 + 3 − 1 = 111), so every entry after index 12 sits at a different
      // index than in ids44.
      int[] ids47 = new int[]{
         16842948,
         16842960,
         16842972,
         16842996,
         16842997,
         16842999,
         16843000,
         16843001,
         16843002,
         16843039,
         16843040,
         16843071,
         16843072,
         16843189,
         16843190,
         16843551,
         16843552,
         16843553,
         16843554,
         16843555,
         16843556,
         16843557,
         16843558,
         16843559,
         16843560,
         16843701,
         16843702,
         16843770,
         16843840,
         2130968629,
         2130968679,
         2130968680,
         2130968681,
         2130968753,
         2130968893,
         2130968959,
         2130968977,
         2130969081,
         2130969082,
         2130969083,
         2130969084,
         2130969085,
         2130969086,
         2130969087,
         2130969088,
         2130969089,
         2130969090,
         2130969091,
         2130969092,
         2130969093,
         2130969095,
         2130969096,
         2130969097,
         2130969098,
         2130969099,
         2130969228,
         2130969229,
         2130969230,
         2130969231,
         2130969232,
         2130969233,
         2130969234,
         2130969235,
         2130969236,
         2130969237,
         2130969238,
         2130969239,
         2130969240,
         2130969241,
         2130969242,
         2130969243,
         2130969244,
         2130969245,
         2130969246,
         2130969247,
         2130969248,
         2130969249,
         2130969250,
         2130969251,
         2130969252,
         2130969253,
         2130969254,
         2130969255,
         2130969256,
         2130969257,
         2130969258,
         2130969259,
         2130969260,
         2130969261,
         2130969262,
         2130969263,
         2130969264,
         2130969265,
         2130969266,
         2130969267,
         2130969268,
         2130969269,
         2130969271,
         2130969272,
         2130969273,
         2130969274,
         2130969275,
         2130969276,
         2130969277,
         2130969278,
         2130969457,
         2130969458,
         2130969517,
         2130969525,
         2130969848,
         2130969850
      };
      attrIds47 = ids47;
      int[] ids48 = new int[]{2130969206, 2130969662};
      attrIds48 = ids48;
      // attrIds49 holds 2130969270, 2130969279 and 2130969280, the values just outside the runs in
      // attrIds44, attrIds45 and attrIds47.
      int[] ids49 = new int[]{16842931, 2130969223, 2130969224, 2130969225, 2130969270, 2130969279, 2130969280};
      attrIds49 = ids49;
      // attrIds50 has nine values. Indexes 1 to 6 run from 2130968938 to 2130968943, and index 7
      // skips to 2130968945, passing over 2130968944, which attrIds1 contains.
      int[] ids50 = new int[]{2130968637, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130968945, 2130968946};
      attrIds50 = ids50;
      int[] ids51 = new int[]{2130968634, 2130968635, 2130968677, 2130968824, 2130968982, 2130969122, 2130969636, 2130969772};
      attrIds51 = ids51;
      // attrIds52 holds only 2130968998, one of the most widely shared values across these arrays.
      int[] ids52 = new int[]{2130968998};
      attrIds52 = ids52;
      int[] ids53 = new int[]{2130968815, 2130968998, 2130969037, 2130969038, 2130969135, 2130969612, 2130969617};
      attrIds53 = ids53;
      int[] ids54 = new int[]{2130968682, 2130968683};
      attrIds54 = ids54;
      int[] ids55 = new int[]{16842766, 2130968657, 2130968658, 2130968695, 2130968998, 2130969015, 2130969052, 2130969053, 2130969135, 2130969147, 2130969375, 2130969549, 2130969575, 2130969594, 2130969602, 2130969612, 2130969865};
      attrIds55 = ids55;
      // attrIds56 holds only 2130968682, which is also index 0 of the two-value attrIds54.
      int[] ids56 = new int[]{2130968682};
      attrIds56 = ids56;
      int[] ids57 = new int[]{2130969195, 2130969292};
      attrIds57 = ids57;
      // attrIds58 is the seven consecutive values 2130969102 to 2130969108. For every entry, the
      // value minus 2130969102 equals its index, so index 6 holds 2130969108.
      int[] ids58 = new int[]{2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108};
      attrIds58 = ids58;
      int[] ids59 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969100, 2130969109, 2130969110, 2130969111, 2130969855};
      attrIds59 = ids59;
      int[] ids60 = new int[]{16843017, 16843264, 2130969120};
      attrIds60 = ids60;
      // attrIds62 is attrIds61 without 16842960. The shared value 16842961 therefore sits at index
      // 2 in attrIds61 but at index 1 in attrIds62.
      int[] ids61 = new int[]{16842755, 16842960, 16842961};
      attrIds61 = ids61;
      int[] ids62 = new int[]{16842755, 16842961};
      attrIds62 = ids62;
      int[] ids63 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      attrIds63 = ids63;
      // attrIds64 starts with 16843173, which is also an entry of attrIds42 and attrIds112.
      int[] ids64 = new int[]{16843173, 16844052};
      attrIds64 = ids64;
      int[] ids65 = new int[]{2130968625, 2130968717, 2130968911, 2130968933, 2130969498, 2130969576, 2130969577, 2130969578, 2130969883};
      attrIds65 = ids65;
      // Seven of the eight values in attrIds66 (2130969319 to 2130969321, 2130969500, 2130969502,
      // 2130969503, 2130969507) also occur in attrIds27. The eighth, 2130969505, does not.
      int[] ids66 = new int[]{2130969319, 2130969320, 2130969321, 2130969500, 2130969502, 2130969503, 2130969505, 2130969507};
      attrIds66 = ids66;
      // ids67 has 18 values. Its first ten, 16843551 to 16843560, are consecutive, and they are
      // followed by 16843770 and 16843840.
      int[] ids67 = new int[]{
         16843551,
         16843552,
         16843553,
         16843554,
         16843555,
         16843556,
         16843557,
         16843558,
         16843559,
         16843560,
         16843770,
         16843840,
         2130968937,
         2130969121,
         2130969457,
         2130969459,
         2130969848,
         2130969850
      };
      attrIds67 = ids67;
      // ids68 has 20 values. It drops 16843552 and 16843553 from ids67's opening run and adds
      // 2130969885 to 2130969888 at the end.
      int[] ids68 = new int[]{
         16843551,
         16843554,
         16843555,
         16843556,
         16843557,
         16843558,
         16843559,
         16843560,
         16843770,
         16843840,
         2130968937,
         2130969121,
         2130969457,
         2130969459,
         2130969848,
         2130969850,
         2130969885,
         2130969886,
         2130969887,
         2130969888
      };
      attrIds68 = ids68;
      // ids69, ids70 and ids71 are three separate empty arrays. They are equal by Arrays.equals
      // but never == to one another or to attrIds4 and attrIds15.
      int[] ids69 = new int[0];
      attrIds69 = ids69;
      int[] ids70 = new int[0];
      attrIds70 = ids70;
      int[] ids71 = new int[0];
      attrIds71 = ids71;
      int[] ids72 = new int[]{2130968937, 2130968977, 2130969121, 2130969204, 2130969459, 2130969517, 2130969519, 2130969520, 2130969521, 2130969522, 2130969627, 2130969848};
      attrIds72 = ids72;
      // ids73 matches ids68 except at the end, where it holds 2130969884 to 2130969887 instead of
      // 2130969885 to 2130969888. Their last values are 2130969887 here and 2130969888 in ids68.
      int[] ids73 = new int[]{
         16843551,
         16843554,
         16843555,
         16843556,
         16843557,
         16843558,
         16843559,
         16843560,
         16843770,
         16843840,
         2130968937,
         2130969121,
         2130969457,
         2130969459,
         2130969848,
         2130969850,
         2130969884,
         2130969885,
         2130969886,
         2130969887
      };
      attrIds73 = ids73;
      int[] ids74 = new int[]{2130969121, 2130969459, 2130969460, 2130969461, 2130969491, 2130969493, 2130969494, 2130969852, 2130969853, 2130969854};
      attrIds74 = ids74;
      // ids75 has 67 values. Its run jumps from 2130969258 to 2130969260, leaving out 2130969259,
      // which attrIds44, attrIds45 and attrIds47 contain.
      int[] ids75 = new int[]{
         16842948,
         16842996,
         16842997,
         16842999,
         16843000,
         16843001,
         16843002,
         16843701,
         16843702,
         2130968679,
         2130968680,
         2130968681,
         2130968753,
         2130968893,
         2130969228,
         2130969229,
         2130969230,
         2130969231,
         2130969232,
         2130969233,
         2130969234,
         2130969235,
         2130969236,
         2130969237,
         2130969238,
         2130969239,
         2130969240,
         2130969241,
         2130969242,
         2130969243,
         2130969244,
         2130969245,
         2130969246,
         2130969247,
         2130969248,
         2130969249,
         2130969250,
         2130969251,
         2130969252,
         2130969253,
         2130969254,
         2130969255,
         2130969256,
         2130969257,
         2130969258,
         2130969260,
         2130969261,
         2130969262,
         2130969263,
         2130969264,
         2130969265,
         2130969266,
         2130969267,
         2130969268,
         2130969269,
         2130969271,
         2130969272,
         2130969273,
         2130969274,
         2130969275,
         2130969276,
         2130969277,
         2130969278,
         2130969374,
         2130969379,
         2130969413,
         2130969418
      };
      attrIds75 = ids75;
      int[] ids76 = new int[]{16842964, 2130968752, 2130969123, 2130969293, 2130969591, 2130969666, 2130969864};
      attrIds76 = ids76;
      int[] ids77 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968965, 2130968970, 2130969409, 2130969610};
      attrIds77 = ids77;
      int[] ids78 = new int[]{16842931, 16842996, 16842997, 16843137};
      attrIds78 = ids78;
      // The last value of attrIds79, 2130969843, is also the last value of attrIds136.
      int[] ids79 = new int[]{2130969160, 2130969164, 2130969843};
      attrIds79 = ids79;
      int[] ids80 = new int[]{16843436, 16843437};
      attrIds80 = ids80;
      int[] ids81 = new int[]{2130968789, 2130969157, 2130969158};
      attrIds81 = ids81;
      int[] ids82 = new int[]{2130969404};
      attrIds82 = ids82;
      // ids83 has 24 values. Indexes 1 to 7 are 2130968735 to 2130968741, indexes 14 to 21 are
      // 2130969856 to 2130969863, and index 23 is 2130969929.
      int[] ids83 = new int[]{
         2130968626,
         2130968735,
         2130968736,
         2130968737,
         2130968738,
         2130968739,
         2130968740,
         2130968741,
         2130969215,
         2130969216,
         2130969217,
         2130969218,
         2130969310,
         2130969317,
         2130969856,
         2130969857,
         2130969858,
         2130969859,
         2130969860,
         2130969861,
         2130969862,
         2130969863,
         2130969869,
         2130969929
      };
      attrIds83 = ids83;
      int[] ids84 = new int[]{2130968650, 2130968651, 2130968652, 2130968653, 2130968657};
      attrIds84 = ids84;
      // attrIds85 is the six consecutive values 2130969322 to 2130969327, so index 5 holds
      // 2130969327.
      int[] ids85 = new int[]{2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327};
      attrIds85 = ids85;
      int[] ids86 = new int[]{16843296, 16843916, 2130968990, 2130969620, 2130969621, 2130969622, 2130969623};
      attrIds86 = ids86;
      // ids87 has 22 values. Indexes 1 to 4 hold 16843191 to 16843194, which also open attrIds90
      // at indexes 0 to 3.
      int[] ids87 = new int[]{
         16842964,
         16843191,
         16843192,
         16843193,
         16843194,
         16843237,
         2130968657,
         2130968658,
         2130968920,
         2130968998,
         2130969148,
         2130969150,
         2130969151,
         2130969152,
         2130969154,
         2130969155,
         2130969575,
         2130969594,
         2130969602,
         2130969665,
         2130969666,
         2130969816
      };
      attrIds87 = ids87;
      int[] ids88 = new int[]{16842766, 2130968758, 2130969592, 2130969626};
      attrIds88 = ids88;
      // attrIds89 has eleven values and ends with the three consecutive values 2130969926 to
      // 2130969928 at indexes 8 to 10.
      int[] ids89 = new int[]{16843277, 2130968657, 2130968947, 2130968948, 2130968949, 2130968950, 2130969486, 2130969563, 2130969926, 2130969927, 2130969928};
      attrIds89 = ids89;
      int[] ids90 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969176, 2130969188, 2130969189, 2130969196, 2130969197, 2130969202};
      attrIds90 = ids90;
      int[] ids91 = new int[]{16843237, 2130968745, 2130968760, 2130968762, 2130968763, 2130968764, 2130968765, 2130969575, 2130969594, 2130969602, 2130969656, 2130969665, 2130969666};
      attrIds91 = ids91;
      // attrIds92 has eleven values. Index 5 holds 2130968733 and index 10 holds 2130969867, the
      // two values that make up attrIds96.
      int[] ids92 = new int[]{16843015, 2130968723, 2130968725, 2130968727, 2130968728, 2130968733, 2130968751, 2130968767, 2130969016, 2130969023, 2130969867};
      attrIds92 = ids92;
      int[] ids93 = new int[]{2130969657, 2130969658};
      attrIds93 = ids93;
      int[] ids94 = new int[]{2130968966, 2130968968, 2130968969, 2130968971, 2130969214};
      attrIds94 = ids94;
      // attrIds95 is 13 consecutive values, so index i holds 2130969464 + i; index 12 holds
      // 2130969476.
      int[] ids95 = new int[]{2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476};
      attrIds95 = ids95;
      // Both values of attrIds96 come from attrIds92. Its second, 2130969867, is also the only
      // value of attrIds147.
      int[] ids96 = new int[]{2130968733, 2130969867};
      attrIds96 = ids96;
      // attrIds97 holds just the pair 2130969594 then 2130969602, which many larger arrays here
      // also contain.
      int[] ids97 = new int[]{2130969594, 2130969602};
      attrIds97 = ids97;
      int[] ids98 = new int[]{2130969776, 2130969777, 2130969778, 2130969779, 2130969838, 2130969839, 2130969840};
      attrIds98 = ids98;
      int[] ids99 = new int[]{16843958, 16844159, 2130969290};
      attrIds99 = ids99;
      int[] ids100 = new int[]{16842804, 16844159, 2130969290};
      attrIds100 = ids100;
      int[] ids101 = new int[]{2130968657, 2130968803, 2130969205};
      attrIds101 = ids101;
      int[] ids102 = new int[]{2130969313, 2130969315, 2130969480, 2130969674, 2130969801};
      attrIds102 = ids102;
      // Five of the six values in attrIds103 also occur in attrIds104. The sixth, 16843232 at
      // index 5, does not, since attrIds104 goes from 16843231 to 16843233.
      int[] ids103 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
      attrIds103 = ids103;
      // ids104 has 23 values. Thirteen smaller values fill indexes 0 to 12, and the larger ones
      // start at index 13 with 2130968589.
      int[] ids104 = new int[]{
         16842754,
         16842766,
         16842960,
         16843014,
         16843156,
         16843230,
         16843231,
         16843233,
         16843234,
         16843235,
         16843236,
         16843237,
         16843375,
         2130968589,
         2130968609,
         2130968611,
         2130968624,
         2130968896,
         2130969154,
         2130969155,
         2130969489,
         2130969608,
         2130969824
      };
      attrIds104 = ids104;
      int[] ids105 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969548, 2130969667};
      attrIds105 = ids105;
      // attrIds106 is the six consecutive values 2130969419 to 2130969424.
      int[] ids106 = new int[]{2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424};
      attrIds106 = ids106;
      int[] ids107 = new int[]{2130968629, 2130968977, 2130969456, 2130969458, 2130969517, 2130969848};
      attrIds107 = ids107;
      int[] ids108 = new int[]{2130969492, 2130969495};
      attrIds108 = ids108;
      int[] ids109 = new int[]{2130968632, 2130968934, 2130969220, 2130969425, 2130969457, 2130969613};
      attrIds109 = ids109;
      int[] ids110 = new int[]{2130968951, 2130969221};
      attrIds110 = ids110;
      int[] ids111 = new int[]{2130969717, 2130969718, 2130969719};
      attrIds111 = ids111;
      int[] ids112 = new int[]{16843093, 16843097, 16843173, 2130969318, 2130969594};
      attrIds112 = ids112;
      // ids113 has 16 values. The last five large ones, 2130969199 to 2130969202 and 2130969211,
      // are close together but skip 2130969203 to 2130969210.
      int[] ids113 = new int[]{
         2130968612,
         2130968657,
         2130968998,
         2130969174,
         2130969175,
         2130969180,
         2130969181,
         2130969185,
         2130969186,
         2130969187,
         2130969199,
         2130969200,
         2130969201,
         2130969202,
         2130969211,
         2130969410
      };
      attrIds113 = ids113;
      int[] ids114 = new int[]{2130969128, 2130969183, 2130969412, 2130969500, 2130969505, 2130969507, 2130969594, 2130969602};
      attrIds114 = ids114;
      // ids115 has 36 values. Its first four, 16842931, 16842964, 16842973 and 16843039, are the
      // only smaller ones.
      int[] ids115 = new int[]{
         16842931,
         16842964,
         16842973,
         16843039,
         2130968699,
         2130968968,
         2130968969,
         2130968988,
         2130968998,
         2130969128,
         2130969175,
         2130969177,
         2130969179,
         2130969180,
         2130969181,
         2130969182,
         2130969187,
         2130969188,
         2130969189,
         2130969190,
         2130969191,
         2130969192,
         2130969193,
         2130969194,
         2130969198,
         2130969200,
         2130969202,
         2130969203,
         2130969410,
         2130969594,
         2130969602,
         2130969668,
         2130969669,
         2130969670,
         2130969671,
         2130969826
      };
      attrIds115 = ids115;
      int[] ids116 = new int[]{2130968798, 2130969716};
      attrIds116 = ids116;
      int[] ids117 = new int[]{2130968973, 2130968974, 2130968975, 2130969289, 2130969370, 2130969378, 2130969462, 2130969484, 2130969496, 2130969830, 2130969831, 2130969832};
      attrIds117 = ids117;
      int[] ids118 = new int[]{16843126, 16843465, 2130969497};
      attrIds118 = ids118;
      int[] ids119 = new int[]{2130969653};
      attrIds119 = ids119;
      int[] ids120 = new int[]{2130969868};
      attrIds120 = ids120;
      int[] ids121 = new int[]{2130968704, 2130968705, 2130968926, 2130969523, 2130969652, 2130969828, 2130969829};
      attrIds121 = ids121;
      int[] ids122 = new int[]{16842972, 16843551, 2130969259, 2130969457, 2130969875};
      attrIds122 = ids122;
      // attrIds123 holds only 2130969350, which is also index 1 of attrIds39.
      int[] ids123 = new int[]{2130969350};
      attrIds123 = ids123;
      int[] ids124 = new int[]{2130968871, 2130968872};
      attrIds124 = ids124;
      int[] ids125 = new int[]{2130969415, 2130969871};
      attrIds125 = ids125;
      int[] ids126 = new int[]{2130969499, 2130969506};
      attrIds126 = ids126;
      int[] ids127 = new int[]{16842948, 16842987, 16842993, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969222, 2130969573, 2130969635, 2130969642};
      attrIds127 = ids127;
      int[] ids128 = new int[]{2130969169};
      attrIds128 = ids128;
      int[] ids129 = new int[]{2130968689};
      attrIds129 = ids129;
      int[] ids130 = new int[]{16842804, 16843087, 16843088, 2130968657, 2130968952, 2130968954, 2130968998, 2130969119, 2130969136, 2130969480, 2130969665, 2130969666, 2130969799};
      attrIds130 = ids130;
      // ids131 has 29 values. Seven smaller values come first, so the first larger one,
      // 2130968627, is at index 7.
      int[] ids131 = new int[]{
         16842804,
         16842970,
         16843039,
         16843087,
         16843088,
         16843296,
         16843364,
         2130968627,
         2130968628,
         2130968640,
         2130968647,
         2130968657,
         2130968805,
         2130968888,
         2130968953,
         2130969125,
         2130969128,
         2130969136,
         2130969156,
         2130969219,
         2130969557,
         2130969558,
         2130969583,
         2130969584,
         2130969585,
         2130969672,
         2130969681,
         2130969866,
         2130969876
      };
      attrIds131 = ids131;
      // attrIds132 has ten values. It runs 2130968915 to 2130968919, skips 2130968920 (index 8 of
      // attrIds87), and continues 2130968921 to 2130968925.
      int[] ids132 = new int[]{2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925};
      attrIds132 = ids132;
      // attrIds133 holds the full run 2130968903 to 2130968909 at indexes 0 to 6, including the
      // two values that attrIds30 leaves out.
      int[] ids133 = new int[]{2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130969594, 2130969602, 2130969665, 2130969666};
      attrIds133 = ids133;
      int[] ids134 = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968684, 2130968914, 2130969594, 2130969602};
      attrIds134 = ids134;
      int[] ids135 = new int[]{2130968730, 2130968865, 2130969579};
      attrIds135 = ids135;
      // ids136 has 30 values, five smaller and 25 larger. Its last three, 2130969841 to
      // 2130969843, are consecutive.
      int[] ids136 = new int[]{
         16842766,
         16842788,
         16843078,
         16843486,
         16843487,
         2130969126,
         2130969127,
         2130969208,
         2130969210,
         2130969417,
         2130969773,
         2130969774,
         2130969775,
         2130969780,
         2130969781,
         2130969782,
         2130969786,
         2130969787,
         2130969788,
         2130969789,
         2130969790,
         2130969794,
         2130969795,
         2130969796,
         2130969834,
         2130969835,
         2130969836,
         2130969841,
         2130969842,
         2130969843
      };
      attrIds136 = ids136;
      int[] ids137 = new int[]{2130969631, 2130969632, 2130969633};
      attrIds137 = ids137;
      int[] ids138 = new int[]{16843039, 2130968610, 2130968630, 2130968654, 2130968657, 2130968658, 2130968998, 2130969371, 2130969594, 2130969602};
      attrIds138 = ids138;
      int[] ids139 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969541};
      attrIds139 = ids139;
      // attrIds140 ends with 2130968894, which is index 0 of attrIds162.
      int[] ids140 = new int[]{16842960, 2130968894};
      attrIds140 = ids140;
      // attrIds141 repeats the six values of attrIds9 in a separate array object.
      int[] ids141 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
      attrIds141 = ids141;
      int[] ids142 = new int[]{16843161};
      attrIds142 = ids142;
      int[] ids143 = new int[]{2130968955};
      attrIds143 = ids143;
      int[] ids144 = new int[]{2130968659, 2130969063};
      attrIds144 = ids144;
      int[] ids145 = new int[]{2130968698, 2130968799, 2130968976, 2130969285, 2130969574, 2130969616, 2130969825};
      attrIds145 = ids145;
      int[] ids146 = new int[]{16843044, 16843045, 16843074, 2130969614, 2130969640, 2130969683, 2130969684, 2130969686, 2130969783, 2130969784, 2130969785, 2130969833, 2130969845, 2130969846};
      attrIds146 = ids146;
      int[] ids147 = new int[]{2130969867};
      attrIds147 = ids147;
      int[] ids148 = new int[]{16842754, 16842994, 16843087};
      attrIds148 = ids148;
      // attrIds149 has 27 values. Indexes 0 to 21 hold 2130969687 to 2130969708, then 2130969710,
      // 2130969711 and 2130969713 to 2130969715 follow, skipping 2130969709 and 2130969712.
      int[] ids149 = new int[]{2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969710, 2130969711, 2130969713, 2130969714, 2130969715};
      attrIds149 = ids149;
      // attrIds150 has 16 values. Twelve are smaller ones, and the last four match four entries of
      // attrIds19.
      int[] ids150 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969101, 2130969110, 2130969720, 2130969769};
      attrIds150 = ids150;
      int[] ids151 = new int[]{2130969764};
      attrIds151 = ids151;
      // ids152 has 74 values, indexes 0 to 73. Seven smaller values lead, and the adjacent pair
      // 2130969594, 2130969602 sits at indexes 61 and 62.
      int[] ids152 = new int[]{
         16842766,
         16842906,
         16843039,
         16843071,
         16843088,
         16843095,
         16843098,
         2130968706,
         2130968707,
         2130968708,
         2130968709,
         2130968710,
         2130968711,
         2130968712,
         2130968713,
         2130968714,
         2130968715,
         2130968716,
         2130968927,
         2130968928,
         2130968929,
         2130968930,
         2130968931,
         2130968932,
         2130968935,
         2130968936,
         2130969004,
         2130969005,
         2130969006,
         2130969007,
         2130969008,
         2130969009,
         2130969010,
         2130969011,
         2130969017,
         2130969018,
         2130969019,
         2130969020,
         2130969021,
         2130969022,
         2130969024,
         2130969025,
         2130969028,
         2130969130,
         2130969131,
         2130969132,
         2130969133,
         2130969139,
         2130969140,
         2130969141,
         2130969142,
         2130969512,
         2130969513,
         2130969514,
         2130969515,
         2130969516,
         2130969526,
         2130969527,
         2130969528,
         2130969545,
         2130969546,
         2130969547,
         2130969594,
         2130969602,
         2130969644,
         2130969645,
         2130969646,
         2130969647,
         2130969648,
         2130969649,
         2130969650,
         2130969678,
         2130969679,
         2130969680
      };
      attrIds152 = ids152;
      // attrIds153 holds 2130968963 at index 1. That value is the single entry of attrIds155.
      int[] ids153 = new int[]{2130968956, 2130968963, 2130969682};
      attrIds153 = ids153;
      int[] ids154 = new int[]{16842804, 2130969013, 2130969014};
      attrIds154 = ids154;
      int[] ids155 = new int[]{2130968963};
      attrIds155 = ids155;
      int[] ids156 = new int[]{16842901, 16842904, 16842964, 2130968800, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969291, 2130969590, 2130969591, 2130969810, 2130969827};
      attrIds156 = ids156;
      // ids157 has 30 values. Its indexes 5 to 10 repeat the run 2130968897 to 2130968902 found at
      // indexes 3 to 8 of attrIds1.
      int[] ids157 = new int[]{
         16842927,
         16843072,
         2130968724,
         2130968813,
         2130968814,
         2130968897,
         2130968898,
         2130968899,
         2130968900,
         2130968901,
         2130968902,
         2130969312,
         2130969314,
         2130969372,
         2130969410,
         2130969478,
         2130969479,
         2130969541,
         2130969673,
         2130969675,
         2130969676,
         2130969800,
         2130969804,
         2130969805,
         2130969806,
         2130969807,
         2130969808,
         2130969809,
         2130969812,
         2130969813
      };
      attrIds157 = ids157;
      int[] ids158 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968657, 2130969611};
      attrIds158 = ids158;
      // ids159 holds eleven values: 16843552 to 16843560, then 16843770 and 16843840. That is the
      // opening twelve of ids67 without its first value, 16843551.
      int[] ids159 = new int[]{
         16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840
      };
      attrIds159 = ids159;
      int[] ids160 = new int[]{16842960, 2130968646, 2130968891, 2130968892, 2130968993, 2130969221, 2130969454, 2130969517, 2130969643, 2130969847, 2130969849};
      attrIds160 = ids160;
      int[] ids161 = new int[]{16842964, 2130969054, 2130969055, 2130969056, 2130969591};
      attrIds161 = ids161;
      int[] ids162 = new int[]{2130968894, 2130969568, 2130969569, 2130969570, 2130969571};
      attrIds162 = ids162;
      int[] ids163 = new int[]{16842752, 16842970, 2130969501, 2130969504, 2130969771};
      attrIds163 = ids163;
      // All three values of attrIds164 (16842964, 2130968657, 2130968658) also occur in attrIds87.
      int[] ids164 = new int[]{16842964, 2130968657, 2130968658};
      attrIds164 = ids164;
      int[] ids165 = new int[]{16842948};
      attrIds165 = ids165;
      int[] ids166 = new int[]{2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882};
      attrIds166 = ids166;
      int[] ids167 = new int[]{16842960, 16842994, 16842995};
      attrIds167 = ids167;
      // ids168 is 20 consecutive values, so index i holds 2130969889 + i, and index 19 holds
      // 2130969908.
      int[] ids168 = new int[]{
         2130969889,
         2130969890,
         2130969891,
         2130969892,
         2130969893,
         2130969894,
         2130969895,
         2130969896,
         2130969897,
         2130969898,
         2130969899,
         2130969900,
         2130969901,
         2130969902,
         2130969903,
         2130969904,
         2130969905,
         2130969906,
         2130969907,
         2130969908
      };
      attrIds168 = ids168;
      // attrIds169 has 14 values. Its last three, 2130969909 to 2130969911, continue directly from
      // ids168's final value, 2130969908.
      int[] ids169 = new int[]{2130968636, 2130968678, 2130968694, 2130969209, 2130969488, 2130969538, 2130969550, 2130969551, 2130969552, 2130969553, 2130969630, 2130969909, 2130969910, 2130969911};
      attrIds169 = ids169;
   }
}
