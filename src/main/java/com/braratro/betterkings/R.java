package com.braratro.betterkings;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int aceclubs=0x7f020000;
        public static final int acediamonds=0x7f020001;
        public static final int acehearts=0x7f020002;
        public static final int acespades=0x7f020003;
        public static final int cardback=0x7f020004;
        public static final int drawtostart=0x7f020005;
        public static final int eightclubs=0x7f020006;
        public static final int eightdiamonds=0x7f020007;
        public static final int eighthearts=0x7f020008;
        public static final int eightspades=0x7f020009;
        public static final int feltbg=0x7f02000a;
        public static final int feltrepeat=0x7f02000b;
        public static final int fiveclubs=0x7f02000c;
        public static final int fivediamonds=0x7f02000d;
        public static final int fivehearts=0x7f02000e;
        public static final int fivespades=0x7f02000f;
        public static final int fourclubs=0x7f020010;
        public static final int fourdiamonds=0x7f020011;
        public static final int fourhearts=0x7f020012;
        public static final int fourspades=0x7f020013;
        public static final int icon=0x7f020014;
        public static final int jackclubs=0x7f020015;
        public static final int jackdiamonds=0x7f020016;
        public static final int jackhearts=0x7f020017;
        public static final int jackspades=0x7f020018;
        public static final int kingclubs=0x7f020019;
        public static final int kingdiamonds=0x7f02001a;
        public static final int kinghearts=0x7f02001b;
        public static final int kingspades=0x7f02001c;
        public static final int mug512=0x7f02001d;
        public static final int nineclubs=0x7f02001e;
        public static final int ninediamonds=0x7f02001f;
        public static final int ninehearts=0x7f020020;
        public static final int ninespades=0x7f020021;
        public static final int popups=0x7f020022;
        public static final int queenclubs=0x7f020023;
        public static final int queendiamonds=0x7f020024;
        public static final int queenhearts=0x7f020025;
        public static final int queenspades=0x7f020026;
        public static final int sevenclubs=0x7f020027;
        public static final int sevendiamonds=0x7f020028;
        public static final int sevenhearts=0x7f020029;
        public static final int sevenspades=0x7f02002a;
        public static final int sixclubs=0x7f02002b;
        public static final int sixdiamonds=0x7f02002c;
        public static final int sixhearts=0x7f02002d;
        public static final int sixspades=0x7f02002e;
        public static final int sounds=0x7f02002f;
        public static final int tenclubs=0x7f020030;
        public static final int tendiamonds=0x7f020031;
        public static final int tenhearts=0x7f020032;
        public static final int tenspades=0x7f020033;
        public static final int threeclubs=0x7f020034;
        public static final int threediamonds=0x7f020035;
        public static final int threehearts=0x7f020036;
        public static final int threespades=0x7f020037;
        public static final int twoclubs=0x7f020038;
        public static final int twodiamonds=0x7f020039;
        public static final int twohearts=0x7f02003a;
        public static final int twospades=0x7f02003b;
    }
    public static final class id {
        public static final int adView=0x7f070000;
        public static final int currentCard=0x7f070001;
        public static final int drawButton=0x7f070002;
        public static final int drinkText=0x7f070003;
        public static final int openBeerBar=0x7f070004;
        public static final int ruleText=0x7f070005;
        public static final int adViewHor=0x7f070006;
        public static final int drinkTextHor=0x7f070007;
        public static final int openBeerBarHor=0x7f070008;
        public static final int drawButtonHor=0x7f070009;
        public static final int ruleTextHor=0x7f07000a;
        public static final int currentCardHor=0x7f07000b;
        public static final int mainScreenLayout=0x7f07000c;
        public static final int playButton=0x7f07000d;
        public static final int howToPlay=0x7f07000e;
        public static final int optionsButton=0x7f07000f;
        public static final int popupCheckBox=0x7f070010;
        public static final int soundsCheckBox=0x7f070011;
        public static final int popupsMenuItem=0x7f070012;
        public static final int soundsMenuItem=0x7f070013;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int game_horiz=0x7f030001;
        public static final int main=0x7f030002;
        public static final int popups_dialog=0x7f030003;
        public static final int sounds_dialog=0x7f030004;
    }
    public static final class menu {
        public static final int game_menu=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int defaultRules=0x7f050001;
        public static final int waterfall=0x7f050002;
        public static final int you=0x7f050003;
        public static final int me=0x7f050004;
        public static final int thumbmaster=0x7f050005;
        public static final int dicks=0x7f050006;
        public static final int whores=0x7f050007;
        public static final int heaven=0x7f050008;
        public static final int mate=0x7f050009;
        public static final int rhymetime=0x7f05000a;
        public static final int makerule=0x7f05000b;
        public static final int categories=0x7f05000c;
        public static final int questionmaster=0x7f05000d;
        public static final int kingscup=0x7f05000e;
        public static final int handjive=0x7f05000f;
        public static final int kingsbeer=0x7f050010;
    }
    public static final class raw {
        public static final int burp=0x7f040000;
        public static final int glass=0x7f040001;
    }
}
