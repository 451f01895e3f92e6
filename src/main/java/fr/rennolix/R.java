package fr.rennolix;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int TV_datemaj=0x7f08000d;
        public static final int TV_descr=0x7f08000b;
        public static final int TV_qte=0x7f08000c;
        public static final int TV_ref=0x7f08000a;
        public static final int button2=0x7f080004;
        public static final int editdate=0x7f080006;
        public static final int editdesc=0x7f080008;
        public static final int editref=0x7f080002;
        public static final int item1=0x7f08000e;
        public static final int item2=0x7f080010;
        public static final int item3=0x7f08000f;
        public static final int listView1=0x7f080009;
        public static final int majdate=0x7f080005;
        public static final int numberPicker1=0x7f080003;
        public static final int reference=0x7f080000;
        public static final int textView1=0x7f080007;
        public static final int textView2=0x7f080001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int choselayout=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int Ref=0x7f050003;
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int barcode=0x7f050004;
        public static final int close=0x7f050007;
        public static final int datemaj=0x7f050009;
        public static final int description=0x7f050006;
        public static final int exp=0x7f05000d;
        public static final int export=0x7f05000c;
        public static final int hello_world=0x7f050002;
        public static final int imp=0x7f05000f;
        public static final int importer=0x7f05000e;
        public static final int ok=0x7f050008;
        public static final int photo=0x7f050005;
        public static final int qte=0x7f05000a;
        public static final int valeur=0x7f05000b;
    }
    public static final class style {
        /** 

        Base application theme, dependent on API level. This theme is replaced
        by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
    
        

            Theme customizations available in newer API levels can go in
            res/values-vXX/styles.xml, while customizations related to
            backward-compatibility can go here.
        
        

        Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from res/values/styles.xml on API 11+ devices.
         API 11 theme customizations can go here. 

        Base application theme for API 14+. This theme completely replaces
        AppBaseTheme from BOTH res/values/styles.xml and
        res/values-v11/styles.xml on API 14+ devices.
         API 14 theme customizations can go here. 
    */
        public static final int AppBaseTheme=0x7f060000;
        /**  Application theme. 
         All customizations that are NOT specific to a particular API-level can go here. 
    */
        public static final int AppTheme=0x7f060001;
    }
}
