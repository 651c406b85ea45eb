/*
 * Registers the app's built-in landscapes. Each load() call turns every embedded text description
 * into an info object via createInfo and puts it into LandscapeInfoCollection, in array order. Two
 * entries, matched by exact id, get their trial fields set between creation and registration. The
 * description array is built when the object is first accessed, so it is already filled when
 * load() reads it, even though it is declared below the method. Apart from that array and one path
 * constant, the object keeps no state.
 */
package yo.lib.mp.model.landscape

/**
 * Kotlin singleton object: one instance, created on first access, holding a private description
 * array and a public path constant. It has no mutable fields, so every load() call reads the same
 * description texts. The texts are brace-delimited key/value blocks that mix unquoted keys (name:)
 * with quoted ones ("overlayCopyrightBar"). Apart from the numbers inside the Ocean entry's water
 * block, every value is written as a quoted string, numbers included.
 */
object NativeLandscapeInfos {
    /**
     * Returns nothing; its only effect is the calls to LandscapeInfoCollection.put. Calling it
     * again runs createInfo again on the same texts and puts the results again; how a repeated id
     * is handled is left to put. If createInfo or put throws, the loop stops. Entries put earlier
     * in the array stay registered, and later ones are never put.
     */
    fun load() {
        // Walks the array in declaration order, so put is called first for the village entry named
        // Classic and last for the sky entry.
        for (description in DESCRIPTIONS) {
            // createInfo is called once per description on each load() pass. The object it returns
            // is the one that is adjusted below and then handed to put, and this loop never
            // modifies the description itself.
            val info = description.createInfo()
            // Kotlin == on strings compares content exactly and case-sensitively, and a null id
            // simply compares unequal. Example: the Station entry's id matches here, the Ocean
            // entry's id fails here but matches the next check, and the other nine ids pass both
            // checks and go to put unchanged.
            if ("com.yowindow.station" == info.id) {
                // The 7 is written here in code, not read from the description text. Changing this
                // entry's trial counter therefore means editing this line, and the entry's
                // description string has no effect on it.
                info.setTrialDaysCounter(7)
                // Runs after the counter is set. Both trial values are in place on the info before
                // the put call below.
                info.setRewardedTrial(false)
            }
            // This is a separate if, not else-if. The two literals differ, so an id can equal at
            // most one of them, and at most one block runs for any info.
            if ("com.yowindow.ocean" == info.id) {
                // Repeats the values from the block above rather than sharing them. If the two
                // entries should keep equal trial settings, both blocks must be changed together.
                info.setTrialDaysCounter(7)
                info.setRewardedTrial(false)
            }
            // put comes after the id checks, so an info reaches the collection with its trial
            // fields already set. Every description reaches this line, including the nine whose
            // ids match neither check.
            LandscapeInfoCollection.put(info)
        }
    }

    /**
     * Eleven description texts, each passed unparsed to the NativeLandscapeDescription
     * constructor. Every entry has name, type "plugin", id, width, height and overlayCopyrightBar.
     * All entries except Sky also have horizonLevel and a portrait block with pivot and
     * undisclosedSize. The Classic, Village and Ocean entries add a landscape block, and some
     * entries add hudConflictLevel, yMaxPan or yMinPan. Village also carries propertiesUi check
     * boxes and an actions object of button-name categories. Ocean carries water, propertiesUi and
     * surpriseMenuUi, and its text begins with a newline before the brace. Example: Town's
     * portrait pivot x of 893 is exactly half its width of 1786, and Airport's 800 is half of
     * 1600.
     */
    private val DESCRIPTIONS = arrayOf(
        NativeLandscapeDescription("{\n" +
            "    name:\"Classic\", \n" +
            "    type:\"plugin\", \n" +
            "    id:\"com.yowindow.village\",\n" +
            "    width:\"960\", \n" +
            "    height:\"960\", \n" +
            "    horizonLevel:\"545\",\n" +
            "    \"overlayCopyrightBar\": \"true\",\n" +
            "\tportrait:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"420\",\n" +
                "\t\t\ty:\"720\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"540\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t},\n" +
            "    landscape: {\n" +
            "        pivot:{\n" +
            "\t\t\tx:\"480\",\n" +
            "\t\t\ty:\"720\"\n" +
            "\t\t},\n" +
            "        undisclosedSize: {\n" +
            "            width:\"960\",\n" +
            "            height:\"0\"\n" +
            "        }\n" +
            "    },\n" +
            "about:\"(C) Example Studio\n" +
                "Art: Oleg Fiktiv\n" +
                "Programming: Boris Kodov\"\n" +
            "}"
        ),
        NativeLandscapeDescription("{\n" +
                "    name: \"Town\", \n" +
                "    type: \"plugin\", \n" +
                "    id: \"com.yowindow.town\",\n" +
                "    width: \"1786\", \n" +
                "    height: \"1200\", \n" +
                "    horizonLevel: \"388\",\n" +
            "    hudConflictLevel : \"731\",\n" +
            "    \"overlayCopyrightBar\": \"true\",\n" +
                "    about: \"(C) Example Studio\n" +
                "Art: Marina Risova, Oleg Fiktiv, Igor Shtrihov, Vera Kraskina\n" +
                "Programming: Boris Kodov\",\n" +
                "\tportrait:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"893\",\n" +
                "\t\t\ty:\"748\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"800\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}"
        ),

        NativeLandscapeDescription("{\n" +
                "    name:\"Village\", \n" +
                "    type:\"plugin\", \n" +
                "    id:\"com.yowindow.village2\",\n" +
                "    width:\"960\", \n" +
                "    height:\"960\", \n" +
                "    horizonLevel:\"650\",\n" +
                "    yMaxPan:\"350\",\n" +
                "    yMinPan:\"180\",\n" +
            "    \"overlayCopyrightBar\": \"true\",\n" +
                "\tportrait:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"450\",\n" +
                "\t\t\ty:\"750\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"310\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t},\n" +
                "    landscape:{\n" +
                "\t\tpivot: {\n" +
                "\t\t\tx: \"440\",\n" +
                "\t\t\ty:\"750\"\n" +
                "        },\n" +
                "        undisclosedSize: {\n" +
                "            width:\"520\",\n" +
                "            height:\"0\"\n" +
                "        }\n" +
                "    },\n" +
                "        \"propertiesUi\": [\n" +
                "            {\n" +
                "                \"type\": \"checkBox\",\n" +
                "                \"id\": \"show_nav_graph\",\n" +
                "                \"label\": \"Navigation graph\",\n" +
                "                \"default\": \"false\",\n" +
                "                \"development\": \"true\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"type\": \"checkBox\",\n" +
                "                \"id\": \"show_mood_indicator\",\n" +
                "                \"label\": \"Mood indicator\",\n" +
                "                \"default\": \"false\",\n" +
                "                \"development\": \"true\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"type\": \"checkBox\",\n" +
                "                \"id\": \"show_foreground\",\n" +
                "                \"label\": \"Foreground\",\n" +
                "                \"default\": \"true\",\n" +
                "                \"development\": \"true\"\n" +
                "            }\n" +
                "        ]\n" +
                "        ,\n" +
                "        \"actions\": {\n" +
                "            defaultCategoryId: \"grandpa\",\n" +
                "            categories: [\n" +
                "                {\n" +
                "                    \"id\": \"grandpa\",\n" +
                "                    \"icon\": \"grandpa_head\",\n" +
                "                    \"buttons\": [\n" +
                "                        \"human_skin\",\n" +
                "                        \"snow_angels\",\n" +
                "                        \"sled_ride\",\n" +
                "                        \"sled\",\n" +
                "                        \"figure_skate\",\n" +
                "                        \"pair_figure_skate\",\n" +
                "                        \"ski\",\n" +
                "                        \"snowman\",\n" +
                "                        \"snowball\",\n" +
                "                        \"photo\",\n" +
                "                        \"patty_cake\",\n" +
                "                        \"workout\",\n" +
                "                        \"yoga\",\n" +
                "                        \"@pullups\",\n" +
                "                        \"fish\",\n" +
                "                        \"tree\",\n" +
                "                        \"mushroom\",\n" +
                "                        \"@ufo_grandpa\",\n" +
                "                        \"cup\",\n" +
                "                        \"book\",\n" +
                "                        \"mona\",\n" +
                "                        \"pig_chase\",\n" +
                "                        \"swim\",\n" +
                "                        \"duck\",\n" +
                "                        \"sunbathe\",\n" +
                "                        \"balalayka\",\n" +
                "                        \"guitar\",\n" +
                "                        \"artist\",\n" +
                "                        \"bench\",\n" +
                "                        \"tamburin\",\n" +
                "                        \"bucket\",\n" +
                "                        \"spade\",\n" +
                "                        \"scythe\",\n" +
                "                        \"axe\",\n" +
                "                        \"grandpa\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"grandma\",\n" +
                "                    \"icon\": \"grandma_head\",\n" +
                "                    \"buttons\": [\n" +
                "                        \"human_skin\",\n" +
                "                        \"snow_angels\",\n" +
                "                        \"snowball\",\n" +
                "                        \"figure_skate\",\n" +
                "                        \"pair_figure_skate\",\n" +
                "                        \"swings\",\n" +
                "                        \"photo\",\n" +
                "                        \"mona\",\n" +
                "                        \"clew\",\n" +
                "                        \"patty_cake\",\n" +
                "                        \"grandma_yoga\",\n" +
                "                        \"milk\",\n" +
                "                        \"@grandma_cat_play\",\n" +
                "                        \"grandma\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"animal\",\n" +
                "                    \"buttons\": [\n" +
                "                        \"pig_ski\",\n" +
                "                        \"pig_chase\",\n" +
                "\n" +
                "                        \"cat\",\n" +
                "                        \"@cat_fight\",\n" +
                "                        \"cat_roof\",\n" +
                "                        \"@grandma_cat_play\",\n" +
                "                        \"cat_boots\",\n" +
                "                        \"@ufo_cat\",\n" +
                "    \n" +
                "                        \"dog\",\n" +
                "                        \"bone\",\n" +
                "                        \"dog_play\",\n" +
                "                        \"@sugar\",\n" +
                "                        \"@sausage\",\n" +
                "                        \"@ufo_dog\",\n" +
                "            \n" +
                "                        \"cow\",\n" +
                "                        \"cow_figure_skate\",\n" +
                "                        \"milk\",\n" +
                "                        \"@ufo_cow\",\n" +
                "    \n" +
                "                        \"horse\",\n" +
                "                        \"horse_run\",\n" +
                "                        \"cart\",\n" +
                "            \n" +
                "                        \"mouse\",\n" +
                "    \n" +
                "                        \"crow\",\n" +
                "                        \"pigeon\",\n" +
                "                        \"sparrow\",\n" +
                "    \n" +
                "                        \"stork\",\n" +
                "                        \"@stork_baby\",\n" +
                "                        \"@butterfly\",\n" +
                "                        \"@firefly\",\n" +
                "                        \"@bug\",\n" +
                "                        \"dragonfly\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"main\",\n" +
                "                    \"buttons\": [\n" +
                "                        \"moroz\",\n" +
                "                        \"santa\",\n" +
                "                        \"tractor\",\n" +
                "            \n" +
                "                        \"@baba_yaga\",\n" +
                "                        \"@witch\",\n" +
                "                        \"@gorynych\",\n" +
                "                        \"@dragon\",\n" +
                "                    \n" +
                "                        \"@ufo_flight\",\n" +
                "                        \"@ufo_alien\"\n" +
                "                    ]\n" +
                "                },\n" +
                "                {\n" +
                "                    \"id\": \"test\",\n" +
                "                    \"buttons\": [\n" +
                "                        \"#1\",\n" +
                "                        \"#2\",\n" +
                "                        \"#test_grandpa\",\n" +
                "                        \"#test_grandma\",\n" +
                "                        \"#test_dog\",\n" +
                "                        \"#test_cat\",\n" +
                "                        \"#test_horse\",\n" +
                "                        \"#test_cow\",\n" +
                "                        \"#test_pig\",\n" +
                "                        \"#kite\"\n" +
                "                    ]\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "\n" +
                "about:\"(C) Example Studio\n" +
                "Art: Oleg Fiktiv, Vera Kraskina\n" +
                "Programming: Boris Kodov\"\n" +
                "}"

        ),

        NativeLandscapeDescription("{\n" +
                "    name: \"Americana\", \n" +
                "    type: \"plugin\", \n" +
                "    id: \"com.yowindow.americana\",\n" +
                "    width: \"1800\", \n" +
                "    height: \"1200\", \n" +
                "    horizonLevel: \"315\",\n" +
            "    hudConflictLevel : \"740\",\n" +
            "    \"overlayCopyrightBar\": \"true\",\n" +
                "    about: \"(C) Example Studio\n" +
                "Art: Olga Palitrova, Denis K. Holstov\n" +
                "Programming: Boris Kodov\",\n" +
                "\tportrait:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"900\",\n" +
                "\t\t\ty:\"700\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"800\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}"
        ),
        NativeLandscapeDescription("{\n" +
                "    name: \"Station\", \n" +
                "    type: \"plugin\", \n" +
                "    id: \"com.yowindow.station\",\n" +
                "    width: \"1800\", \n" +
                "    height: \"1200\", \n" +
                "    horizonLevel: \"370\",\n" +
            "    hudConflictLevel : \"740\",\n" +
            "    \"overlayCopyrightBar\": \"true\",\n" +
                "    about: \"(C) Example Studio\n" +
                "Art: Olga Palitrova, Denis K. Holstov\n" +
                "Programming: Boris Kodov\",\n" +
                "\tportrait:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"900\",\n" +
                "\t\t\ty:\"700\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"800\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}"
        ),
        NativeLandscapeDescription(
            "{\n" +
                    "                name: \"Valley\", \n" +
                    "                type: \"plugin\", \n" +
                    "                id: \"com.yowindow.valley\",\n" +
                    "   width: \"1280\", \n" +
                    "   height: \"960\", \n" +
                    "   horizonLevel: \"310\",\n" +
                "   \"overlayCopyrightBar\": \"true\",\n" +
                    "   about: \"(C) Example Studio\n" +
                    "Art: Oleg Fiktiv, Gleb Eskizov\n" +
                    "Programming: Boris Kodov\",\n" +
                    "\tportrait:{\n" +
                    "\t\tpivot:{\n" +
                    "\t\t\tx:\"570\",\n" +
                    "\t\t\ty:\"520\"\n" +
                    "\t\t},\n" +
                    "\t\tundisclosedSize: {\n" +
                    "\t\t\twidth:\"640\",\n" +
                    "\t\t\theight:\"0\"\n" +
                    "\t\t}\n" +
                    "\t}\n" +
                    "}"
        ),
        NativeLandscapeDescription("{name: \"Seaside\", type: \"plugin\", id: \"com.yowindow.seaside\",\n" +
                "    width: \"1280\", \n" +
                "    height: \"960\", \n" +
                "    horizonLevel: \"275\",\n" +
            "    \"overlayCopyrightBar\": \"true\",\n" +
                "    about: \"(C) Example Studio\n" +
                "Art: Gleb Eskizov, Oleg Fiktiv\n" +
                "Programming: Boris Kodov\",\n" +
                "\tportrait:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"640\",\n" +
                "\t\t\ty:\"520\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"640\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}"
        ),
        NativeLandscapeDescription("{\n" +
                "        name: \"Airport\", \n" +
                "        type: \"plugin\", \n" +
                "        id: \"com.yowindow.airport\",\n" +
                "        width: \"1600\", \n" +
                "        height: \"960\", \n" +
                "        horizonLevel: \"350\",\n" +
            "        \"overlayCopyrightBar\": \"true\",\n" +
                "        about: \"(C) Example Studio\n" +
                "Art: Marina Risova, Oleg Fiktiv\n" +
                "Programming: Boris Kodov\",\n" +
                "\tportrait:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"800\",\n" +
                "\t\t\ty:\"520\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"640\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}"
        ),
        NativeLandscapeDescription(
            "{name: \"Pagoda\", type: \"plugin\", id: \"com.yowindow.oriental\",\n" +
                "   width: \"1280\", \n" +
                "   height: \"1400\", \n" +
                "   horizonLevel: \"795\",\n" +
                    "   \"overlayCopyrightBar\": \"true\",\n" +
                "   about: \"(C) Example Studio\n" +
                "Art: Marina Risova, Oleg Fiktiv\n" +
                "Programming: Boris Kodov\",\n" +
                    "\tportrait:{\n" +
                    "\t\tpivot:{\n" +
                    "\t\t\tx:\"680\",\n" +
                    "\t\t\ty:\"960\"\n" +
                    "\t\t},\n" +
                    "\t\tundisclosedSize: {\n" +
                    "\t\t\twidth:\"800\",\n" +
                    "\t\t\theight:\"0\"\n" +
                    "\t\t}\n" +
                    "\t}\n" +
                    "}"
        ),
        NativeLandscapeDescription("\n{\n" +
                "    name:\"Ocean\", \n" +
                "    type:\"plugin\", \n" +
                "    id:\"com.yowindow.ocean\",\n" +
                "    width:\"960\", \n" +
                "    height:\"200\", \n" +
                "    horizonLevel:\"0\",\n" +
                "    yMaxPan:\"150\",\n" +
                "    \"overlayCopyrightBar\": \"true\",\n" +
                "    about:\"(C) Example Studio\",\n" +
                "\tportrait:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"480\",\n" +
                "\t\t\ty:\"178\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"400\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t},\n" +
                "\tlandscape:{\n" +
                "\t\tpivot:{\n" +
                "\t\t\tx:\"480\",\n" +
                "\t\t\ty:\"178\"\n" +
                "\t\t},\n" +
                "\t\tundisclosedSize: {\n" +
                "\t\t\twidth:\"960\",\n" +
                "\t\t\theight:\"0\"\n" +
                "\t\t}\n" +
                "\t},\n" +
            "    \"water\": {\n" +
            "        \"type\": \"ocean\",\n" +
            "        \"horizonLevel\": 0,\n" +
            "        \"cameraAltitudeMeters\": 10,\n" +
            "        \"cameraFieldOfViewDegrees\": 70,\n" +
            "        \"reflectionShift\": 0.0,\n" +
            "        \"oceanFlowDirectionDegrees\" : 0,\n" +
            "        \"color\":\"#0d6ea6\"\n" +
            "    },\n" +
            "    \"propertiesUi\": [\n" +
            "        {\n" +
            "            \"type\": \"checkBox\",\n" +
            "            \"id\": \"fishAndShips\",\n" +
            "            \"label\": \"Fish and ships\",\n" +
            "            \"default\": \"true\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"type\": \"checkBox\",\n" +
            "            \"id\": \"sand\",\n" +
            "            \"label\": \"Sand\",\n" +
            "            \"default\": \"true\"\n" +
            "        }\n" +
            "        ,\n" +
            "        {\n" +
            "            \"type\": \"checkBox\",\n" +
            "            \"id\": \"ice\",\n" +
            "            \"label\": \"Ice\",\n" +
            "            \"default\": \"false\"\n" +
            "        }\n" +
            "    ],\n" +
                "    \"surpriseMenuUi\": [\n" +
                "        {\n" +
                "            \"id\": \"titanic\",\n" +
                "            \"label\": \"Titanic\",\n" +
                "            \"emoji\": \"\uD83D\uDEF3\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": \"yellowSubmarine\",\n" +
                "            \"label\": \"Yellow submarine\",\n" +
                "            \"emoji\": \"\uD83C\uDF3C\"\n" +
                "        }\n" +
                "    ]\n" +
                "    \n" +
                "}"
        ),
        NativeLandscapeDescription("{name: \"Sky\", type: \"plugin\", id: \"com.yowindow.sky\",\n" +
                "        width: \"1280\", height: \"1280\",\n" +
                "       \"overlayCopyrightBar\": \"true\",\n" +
                "   about: \"(C) Example Studio\n" +
                "Art: Oleg Fiktiv\n" +
                "Programming: Boris Kodov\"\n" +
                "}"
        ))

    /**
     * A constant holding a relative path with no leading or trailing slash. Kotlin const val fixes
     * it at compile time, and load() never reads it.
     */
    const val ASSETS_SHARE_PATH = "landscape/share"
}
