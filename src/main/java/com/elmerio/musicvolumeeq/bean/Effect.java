/*
 * Value object for a named five-band preset. One constructor scales percentages by a maximum,
 * another stores the values as given, and the name-only one leaves every value at 0.
 */
package com.elmerio.musicvolumeeq.bean;

public class Effect {

    int effect1;
    int effect2;
    int effect3;
    int effect4;
    int effect5;
    int maxvalues;
    public String name;

    public Effect(String name) {
        this.name = name;
    }

//   效果值按最大值的百分比换算
    public Effect(String name,int max,int effect1, int effect2, int effect3, int effect4, int effect5) {
        // maxvalues must be set before scale runs, or every band comes out as 0.
        this.maxvalues = max;
        this.effect3 = scale(effect3);
        this.effect4 = scale(effect4);
        this.effect5 = scale(effect5);
        this.name = name;
        this.effect1 = scale(effect1);
        this.effect2 = scale(effect2);

    }

    /**
     * Multiplies as int, then divides as float and truncates toward zero. With max 1500, 60 gives
     * 900 and -30 gives -450; with max 7, 50 gives 3.5 and then 3.
     */
    private int scale(int percent){
        return (int) (maxvalues*percent/100f);
    }

    /**
     * Values are kept raw, and maxvalues stays 0 unless setMaxvalues is called.
     */
    public Effect(String name, int effect1, int effect2, int effect3, int effect4, int effect5){
        this.effect3=effect3;
        this.effect4=effect4;
        this.effect5=effect5;
        this.name=name;
        this.effect1=effect1;
        this.effect2=effect2;
    }


    public int getEffect1() {
        return effect1;
    }

    public int getEffect2() {
        return effect2;
    }

    public int getEffect3() {
        return effect3;
    }

    public int getEffect4() {
        return effect4;
    }

    public int getEffect5() {
        return effect5;
    }

    public int getMaxvalues() {
        return maxvalues;
    }

    public String getName() {
        return name;
    }

    /**
     * Changing the maximum later does not rescale values already stored.
     */
    public void setMaxvalues(int maxvalues) {
        this.maxvalues = maxvalues;
    }


    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return "Effect{" +
                "effect3=" + effect3 +
                ", effect4=" + effect4 +
                ", effect5=" + effect5 +
                ", name='" + name + '\'' +
                ", effect1=" + effect1 +
                ", effect2=" + effect2 +
                ", maxvalues=" + maxvalues +
                '}';
    }

}
