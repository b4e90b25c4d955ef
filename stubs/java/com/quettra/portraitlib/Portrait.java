/*
 * Stand-in for the Quettra portrait service's answer (see QuettraPortrait): the fields that the
 * app reads.
 */
package com.quettra.portraitlib;

import java.util.ArrayList;
import java.util.List;

public class Portrait {

    public Basics basics = new Basics();
    public List<String> personas = new ArrayList<String>();
    public Interests interests = new Interests();

    public static class Basics {
        public String googleAdId, age, carrier, city, country, device, gender, locale, mcc, mnc;
        public List<String> lifeStages = new ArrayList<String>();
    }

    public static class Interests {
        public List<String> categories = new ArrayList<String>();
        public List<String> interests = new ArrayList<String>();
        public Brands brands = new Brands();
    }

    public static class Brands {
        public List<String> strong = new ArrayList<String>();
        public List<String> medium = new ArrayList<String>();
        public List<String> weak = new ArrayList<String>();
    }
}
