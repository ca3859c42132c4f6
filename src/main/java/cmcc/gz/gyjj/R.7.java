package cmcc.gz.gyjj;

public final class R {

    public static final class drawable {

        public static final int whty_cp_arrow_down=2130838590;
        public static final int whty_cp_line=2130838591;
        public static final int whty_cp_list_topbg=2130838592;
        public static final int whty_cp_listitem_bg=2130838593;

        public static final int whty_dialog_btn=2130838594;
        public static final int whty_dialog_cancel=2130838595;
        public static final int whty_icon_getpas=2130838596;

        public static final int whty_tab_left_press=2130838597;
        public static final int whty_tab_right_press=2130838598;

        public static final int year=2130838599;

        public static final int year_time_bg=2130838600;

        public static final int yellow=2130838613;
        public static final int yellow_bg=2130838601;
        public static final int yun_icon=2130838602;

        public static final int zxxx_exam_line=2130838603;

    }

    public static final class dimen {

        public static final int activity_horizontal_margin=2131361797;
        public static final int activity_vertical_margin=2131361798;

        public static final int alphabet_size=2131361794;
        public static final int default_circle_indicator_radius=2131361792;
        public static final int default_circle_indicator_stroke_width=2131361793;

        public static final int common_titleHeight_size = 2131361804;

        public static final int common_statusHeight_size = 2131361805;

        public static final int common_buttonHeight_size = 2131361806;

        public static final int common_buttonWeight_size = 2131361807;

        public static final int common_buttonFont_size = 2131361808;

        public static final int common_textviewFont_size = 2131361809;

        public static final int common_edittextFont_size = 2131361810;

        public static final int common_listviewFont_size = 2131361811;
        public static final int common_listviewtimeFont_size = 2131361812;
        public static final int common_listviewdivider_size = 2131361813;

        public static final int dp1= 2131361816;

        public static final int dp10= 2131361825;
        public static final int dp11= 2131361826;
        public static final int dp12= 2131361827;
        public static final int dp13= 2131361828;
        public static final int dp14= 2131361829;

        public static final int dp100= 2131361915;
        public static final int dp101= 2131361916;
        public static final int dp102= 2131361917;
        public static final int dp103= 2131361918;
        public static final int dp104= 2131361919;
        public static final int dp105= 2131361920;
        public static final int dp106= 2131361921;
        public static final int dp107= 2131361922;
        public static final int dp108= 2131361923;
        public static final int dp109= 2131361924;

        public static final int dp110= 2131361925;
        public static final int dp111= 2131361926;
        public static final int dp112= 2131361927;
        public static final int dp113= 2131361928;
        public static final int dp114= 2131361929;
        public static final int dp115= 2131361930;
        public static final int dp116= 2131361931;
        public static final int dp117= 2131361932;
        public static final int dp118= 2131361933;
        public static final int dp119= 2131361934;

        public static final int dp120= 2131361935;
        public static final int dp121= 2131361936;
        public static final int dp122= 2131361937;
        public static final int dp123= 2131361938;
        public static final int dp124= 2131361939;
        public static final int dp125= 2131361940;
        public static final int dp126= 2131361941;
        public static final int dp127= 2131361942;
        public static final int dp128= 2131361943;
        public static final int dp129= 2131361944;

        public static final int dp130= 2131361945;
        public static final int dp131= 2131361946;
        public static final int dp132= 2131361947;
        public static final int dp133= 2131361948;
        public static final int dp134= 2131361949;
        public static final int dp135= 2131361950;
        public static final int dp136= 2131361951;
        public static final int dp137= 2131361952;
        public static final int dp138= 2131361953;
        public static final int dp139= 2131361954;

        public static final int dp140= 2131361955;
        public static final int dp141= 2131361956;
        public static final int dp142= 2131361957;

        public static final int dp1000= 2131362815;
        public static final int dp1001= 2131362816;
        public static final int dp1002= 2131362817;
        public static final int dp1003= 2131362818;
        public static final int dp1004= 2131362819;
        public static final int dp1005= 2131362820;
        public static final int dp1006= 2131362821;
        public static final int dp1007= 2131362822;
        public static final int dp1008= 2131362823;
        public static final int dp1009= 2131362824;

        public static final int dp1010= 2131362825;
        public static final int dp1011= 2131362826;
        public static final int dp1012= 2131362827;
        public static final int dp1013= 2131362828;
        public static final int dp1014= 2131362829;
        public static final int dp1015= 2131362830;
        public static final int dp1016= 2131362831;
        public static final int dp1017= 2131362832;
        public static final int dp1018= 2131362833;
        public static final int dp1019= 2131362834;

        public static final int dp1020= 2131362835;
        public static final int dp1021= 2131362836;
        public static final int dp1022= 2131362837;
        public static final int dp1023= 2131362838;
        public static final int dp1024= 2131362839;
        public static final int dp1025= 2131362840;
        public static final int dp1026= 2131362841;
        public static final int dp1027= 2131362842;
        public static final int dp1028= 2131362843;
        public static final int dp1029= 2131362844;

        public static final int dp1030= 2131362845;
        public static final int dp1031= 2131362846;
        public static final int dp1032= 2131362847;
        public static final int dp1033= 2131362848;
        public static final int dp1034= 2131362849;
        public static final int dp1035= 2131362850;
        public static final int dp1036= 2131362851;
        public static final int dp1037= 2131362852;
        public static final int dp1038= 2131362853;
        public static final int dp1039= 2131362854;

        public static final int dp1040= 2131362855;
        public static final int dp1041= 2131362856;
        public static final int dp1042= 2131362857;
        public static final int dp1043= 2131362858;
        public static final int dp1044= 2131362859;
        public static final int dp1045= 2131362860;
        public static final int dp1046= 2131362861;
        public static final int dp1047= 2131362862;
        public static final int dp1048= 2131362863;
        public static final int dp1049= 2131362864;

        public static final int dp1050= 2131362865;
        public static final int dp1051= 2131362866;
        public static final int dp1052= 2131362867;
        public static final int dp1053= 2131362868;
        public static final int dp1054= 2131362869;
        public static final int dp1055= 2131362870;
        public static final int dp1056= 2131362871;
        public static final int dp1057= 2131362872;
        public static final int dp1058= 2131362873;
        public static final int dp1059= 2131362874;

        public static final int dp1060= 2131362875;
        public static final int dp1061= 2131362876;
        public static final int dp1062= 2131362877;
        public static final int dp1063= 2131362878;
        public static final int dp1064= 2131362879;
        public static final int dp1065= 2131362880;
        public static final int dp1066= 2131362881;
        public static final int dp1067= 2131362882;
        public static final int dp1068= 2131362883;
        public static final int dp1069= 2131362884;

        public static final int dp1070= 2131362885;
        public static final int dp1071= 2131362886;
        public static final int dp1072= 2131362887;
        public static final int dp1073= 2131362888;
        public static final int dp1074= 2131362889;
        public static final int dp1075= 2131362890;
        public static final int dp1076= 2131362891;
        public static final int dp1077= 2131362892;
        public static final int dp1078= 2131362893;
        public static final int dp1079= 2131362894;

        public static final int dp1080= 2131362895;
        public static final int dp1081= 2131362896;
        public static final int dp1082= 2131362897;
        public static final int dp1083= 2131362898;
        public static final int dp1084= 2131362899;
        public static final int dp1085= 2131362900;
        public static final int dp1086= 2131362901;
        public static final int dp1087= 2131362902;
        public static final int dp1088= 2131362903;
        public static final int dp1089= 2131362904;

        public static final int dp1090= 2131362905;
        public static final int dp1091= 2131362906;
        public static final int dp1092= 2131362907;
        public static final int dp1093= 2131362908;
        public static final int dp1094= 2131362909;
        public static final int dp1095= 2131362910;
        public static final int dp1096= 2131362911;
        public static final int dp1097= 2131362912;
        public static final int dp1098= 2131362913;
        public static final int dp1099= 2131362914;

        public static final int dp1100= 2131362915;
        public static final int dp1101= 2131362916;
        public static final int dp1102= 2131362917;
        public static final int dp1103= 2131362918;
        public static final int dp1104= 2131362919;
        public static final int dp1105= 2131362920;
        public static final int dp1106= 2131362921;
        public static final int dp1107= 2131362922;
        public static final int dp1108= 2131362923;
        public static final int dp1109= 2131362924;

        public static final int dp1110= 2131362925;
        public static final int dp1111= 2131362926;
        public static final int dp1112= 2131362927;
        public static final int dp1113= 2131362928;
        public static final int dp1114= 2131362929;
        public static final int dp1115= 2131362930;
        public static final int dp1116= 2131362931;
        public static final int dp1117= 2131362932;
        public static final int dp1118= 2131362933;
        public static final int dp1119= 2131362934;

        public static final int dp1120= 2131362935;
        public static final int dp1121= 2131362936;
        public static final int dp1122= 2131362937;
        public static final int dp1123= 2131362938;
        public static final int dp1124= 2131362939;
        public static final int dp1125= 2131362940;
        public static final int dp1126= 2131362941;
        public static final int dp1127= 2131362942;
        public static final int dp1128= 2131362943;
        public static final int dp1129= 2131362944;

        public static final int dp1130= 2131362945;
        public static final int dp1131= 2131362946;
        public static final int dp1132= 2131362947;
        public static final int dp1133= 2131362948;
        public static final int dp1134= 2131362949;
        public static final int dp1135= 2131362950;
        public static final int dp1136= 2131362951;
        public static final int dp1137= 2131362952;
        public static final int dp1138= 2131362953;
        public static final int dp1139= 2131362954;

        public static final int dp1140= 2131362955;
        public static final int dp1141= 2131362956;
        public static final int dp1142= 2131362957;
        public static final int dp1143= 2131362958;
        public static final int dp1144= 2131362959;
        public static final int dp1145= 2131362960;
        public static final int dp1146= 2131362961;
        public static final int dp1147= 2131362962;
        public static final int dp1148= 2131362963;
        public static final int dp1149= 2131362964;

        public static final int dp1150= 2131362965;
        public static final int dp1151= 2131362966;
        public static final int dp1152= 2131362967;
        public static final int dp1153= 2131362968;
        public static final int dp1154= 2131362969;
        public static final int dp1155= 2131362970;
        public static final int dp1156= 2131362971;
        public static final int dp1157= 2131362972;
        public static final int dp1158= 2131362973;
        public static final int dp1159= 2131362974;

        public static final int dp1160= 2131362975;
        public static final int dp1161= 2131362976;
        public static final int dp1162= 2131362977;
        public static final int dp1163= 2131362978;
        public static final int dp1164= 2131362979;
        public static final int dp1165= 2131362980;
        public static final int dp1166= 2131362981;
        public static final int dp1167= 2131362982;
        public static final int dp1168= 2131362983;
        public static final int dp1169= 2131362984;

        public static final int dp1170= 2131362985;
        public static final int dp1171= 2131362986;
        public static final int dp1172= 2131362987;
        public static final int dp1173= 2131362988;
        public static final int dp1174= 2131362989;
        public static final int dp1175= 2131362990;
        public static final int dp1176= 2131362991;
        public static final int dp1177= 2131362992;
        public static final int dp1178= 2131362993;
        public static final int dp1179= 2131362994;

        public static final int dp1180= 2131362995;
        public static final int dp1181= 2131362996;
        public static final int dp1182= 2131362997;
        public static final int dp1183= 2131362998;
        public static final int dp1184= 2131362999;
        public static final int dp1185= 2131363000;
        public static final int dp1186= 2131363001;
        public static final int dp1187= 2131363002;
        public static final int dp1188= 2131363003;
        public static final int dp1189= 2131363004;

        public static final int dp1190= 2131363005;
        public static final int dp1191= 2131363006;
        public static final int dp1192= 2131363007;
        public static final int dp1193= 2131363008;
        public static final int dp1194= 2131363009;
        public static final int dp1195= 2131363010;
        public static final int dp1196= 2131363011;
        public static final int dp1197= 2131363012;
        public static final int dp1198= 2131363013;
        public static final int dp1199= 2131363014;

        public static final int dp1200= 2131363015;
        public static final int dp1201= 2131363016;
        public static final int dp1202= 2131363017;
        public static final int dp1203= 2131363018;
        public static final int dp1204= 2131363019;
        public static final int dp1205= 2131363020;
        public static final int dp1206= 2131363021;
        public static final int dp1207= 2131363022;
        public static final int dp1208= 2131363023;
        public static final int dp1209= 2131363024;

        public static final int dp1210= 2131363025;
        public static final int dp1211= 2131363026;
        public static final int dp1212= 2131363027;
        public static final int dp1213= 2131363028;
        public static final int dp1214= 2131363029;
        public static final int dp1215= 2131363030;
        public static final int dp1216= 2131363031;
        public static final int dp1217= 2131363032;
        public static final int dp1218= 2131363033;
        public static final int dp1219= 2131363034;

        public static final int dp1220= 2131363035;
        public static final int dp1221= 2131363036;
        public static final int dp1222= 2131363037;
        public static final int dp1223= 2131363038;
        public static final int dp1224= 2131363039;
        public static final int dp1225= 2131363040;
        public static final int dp1226= 2131363041;
        public static final int dp1227= 2131363042;
        public static final int dp1228= 2131363043;
        public static final int dp1229= 2131363044;

        public static final int dp1230= 2131363045;
        public static final int dp1231= 2131363046;
        public static final int dp1232= 2131363047;
        public static final int dp1233= 2131363048;
        public static final int dp1234= 2131363049;
        public static final int dp1235= 2131363050;
        public static final int dp1236= 2131363051;
        public static final int dp1237= 2131363052;
        public static final int dp1238= 2131363053;
        public static final int dp1239= 2131363054;

        public static final int dp1240= 2131363055;
        public static final int dp1241= 2131363056;
        public static final int dp1242= 2131363057;
        public static final int dp1243= 2131363058;
        public static final int dp1244= 2131363059;
        public static final int dp1245= 2131363060;
        public static final int dp1246= 2131363061;
        public static final int dp1247= 2131363062;
        public static final int dp1248= 2131363063;
        public static final int dp1249= 2131363064;

        public static final int dp1250= 2131363065;
        public static final int dp1251= 2131363066;
        public static final int dp1252= 2131363067;
        public static final int dp1253= 2131363068;
        public static final int dp1254= 2131363069;
        public static final int dp1255= 2131363070;
        public static final int dp1256= 2131363071;
        public static final int dp1257= 2131363072;
        public static final int dp1258= 2131363073;
        public static final int dp1259= 2131363074;

        public static final int dp1260= 2131363075;
        public static final int dp1261= 2131363076;
        public static final int dp1262= 2131363077;
        public static final int dp1263= 2131363078;
        public static final int dp1264= 2131363079;
        public static final int dp1265= 2131363080;
        public static final int dp1266= 2131363081;
        public static final int dp1267= 2131363082;
        public static final int dp1268= 2131363083;
        public static final int dp1269= 2131363084;

        public static final int dp1270= 2131363085;
        public static final int dp1271= 2131363086;
        public static final int dp1272= 2131363087;
        public static final int dp1273= 2131363088;
        public static final int dp1274= 2131363089;
        public static final int dp1275= 2131363090;
        public static final int dp1276= 2131363091;
        public static final int dp1277= 2131363092;
        public static final int dp1278= 2131363093;
        public static final int dp1279= 2131363094;

        public static final int dp1280= 2131363095;
        public static final int dp1281= 2131363096;
        public static final int dp1282= 2131363097;
        public static final int dp1283= 2131363098;
        public static final int dp1284= 2131363099;
        public static final int dp1285= 2131363100;
        public static final int dp1286= 2131363101;
        public static final int dp1287= 2131363102;
        public static final int dp1288= 2131363103;
        public static final int dp1289= 2131363104;

        public static final int dp1290= 2131363105;
        public static final int dp1291= 2131363106;
        public static final int dp1292= 2131363107;
        public static final int dp1293= 2131363108;
        public static final int dp1294= 2131363109;
        public static final int dp1295= 2131363110;
        public static final int dp1296= 2131363111;
        public static final int dp1297= 2131363112;
        public static final int dp1298= 2131363113;
        public static final int dp1299= 2131363114;

        public static final int dp1300= 2131363115;
        public static final int dp1301= 2131363116;
        public static final int dp1302= 2131363117;
        public static final int dp1303= 2131363118;
        public static final int dp1304= 2131363119;
        public static final int dp1305= 2131363120;
        public static final int dp1306= 2131363121;
        public static final int dp1307= 2131363122;
        public static final int dp1308= 2131363123;
        public static final int dp1309= 2131363124;

        public static final int dp1310= 2131363125;
        public static final int dp1311= 2131363126;
        public static final int dp1312= 2131363127;
        public static final int dp1313= 2131363128;
        public static final int dp1314= 2131363129;
        public static final int dp1315= 2131363130;
        public static final int dp1316= 2131363131;
        public static final int dp1317= 2131363132;
        public static final int dp1318= 2131363133;
        public static final int dp1319= 2131363134;

        public static final int dp1320= 2131363135;
        public static final int dp1321= 2131363136;
        public static final int dp1322= 2131363137;
        public static final int dp1323= 2131363138;
        public static final int dp1324= 2131363139;
        public static final int dp1325= 2131363140;
        public static final int dp1326= 2131363141;
        public static final int dp1327= 2131363142;
        public static final int dp1328= 2131363143;
        public static final int dp1329= 2131363144;

        public static final int dp1330= 2131363145;
        public static final int dp1331= 2131363146;
        public static final int dp1332= 2131363147;
        public static final int dp1333= 2131363148;
        public static final int dp1334= 2131363149;
        public static final int dp1335= 2131363150;
        public static final int dp1336= 2131363151;
        public static final int dp1337= 2131363152;
        public static final int dp1338= 2131363153;
        public static final int dp1339= 2131363154;

        public static final int dp1340= 2131363155;
        public static final int dp1341= 2131363156;
        public static final int dp1342= 2131363157;
        public static final int dp1343= 2131363158;
        public static final int dp1344= 2131363159;
        public static final int dp1345= 2131363160;
        public static final int dp1346= 2131363161;
        public static final int dp1347= 2131363162;
        public static final int dp1348= 2131363163;
        public static final int dp1349= 2131363164;

        public static final int dp1350= 2131363165;
        public static final int dp1351= 2131363166;
        public static final int dp1352= 2131363167;
        public static final int dp1353= 2131363168;
        public static final int dp1354= 2131363169;
        public static final int dp1355= 2131363170;
        public static final int dp1356= 2131363171;
        public static final int dp1357= 2131363172;
        public static final int dp1358= 2131363173;
        public static final int dp1359= 2131363174;

        public static final int dp1360= 2131363175;
        public static final int dp1361= 2131363176;
        public static final int dp1362= 2131363177;
        public static final int dp1363= 2131363178;
        public static final int dp1364= 2131363179;
        public static final int dp1365= 2131363180;
        public static final int dp1366= 2131363181;
        public static final int dp1367= 2131363182;
        public static final int dp1368= 2131363183;
        public static final int dp1369= 2131363184;

        public static final int dp1370= 2131363185;
        public static final int dp1371= 2131363186;
        public static final int dp1372= 2131363187;
        public static final int dp1373= 2131363188;
        public static final int dp1374= 2131363189;
        public static final int dp1375= 2131363190;
        public static final int dp1376= 2131363191;
        public static final int dp1377= 2131363192;
        public static final int dp1378= 2131363193;
        public static final int dp1379= 2131363194;

        public static final int dp1380= 2131363195;
        public static final int dp1381= 2131363196;
        public static final int dp1382= 2131363197;
        public static final int dp1383= 2131363198;
        public static final int dp1384= 2131363199;
        public static final int dp1385= 2131363200;
        public static final int dp1386= 2131363201;
        public static final int dp1387= 2131363202;
        public static final int dp1388= 2131363203;
        public static final int dp1389= 2131363204;

        public static final int dp1390= 2131363205;
        public static final int dp1391= 2131363206;
        public static final int dp1392= 2131363207;
        public static final int dp1393= 2131363208;
        public static final int dp1394= 2131363209;
        public static final int dp1395= 2131363210;
        public static final int dp1396= 2131363211;
        public static final int dp1397= 2131363212;
        public static final int dp1398= 2131363213;
        public static final int dp1399= 2131363214;

        public static final int dp1400= 2131363215;
        public static final int dp1401= 2131363216;
        public static final int dp1402= 2131363217;
        public static final int dp1403= 2131363218;
        public static final int dp1404= 2131363219;
        public static final int dp1405= 2131363220;
        public static final int dp1406= 2131363221;
        public static final int dp1407= 2131363222;
        public static final int dp1408= 2131363223;
        public static final int dp1409= 2131363224;

        public static final int dp1410= 2131363225;
        public static final int dp1411= 2131363226;
        public static final int dp1412= 2131363227;
        public static final int dp1413= 2131363228;
        public static final int dp1414= 2131363229;
        public static final int dp1415= 2131363230;
        public static final int dp1416= 2131363231;
        public static final int dp1417= 2131363232;
        public static final int dp1418= 2131363233;
        public static final int dp1419= 2131363234;

        public static final int dp1420= 2131363235;

    }
}
