/*
 * Console program that draws six distinct numbers from a pool of 1 to 32, then one from a pool of
 * 1 to 15, and prints all seven separated by spaces.
 */
package com.pelbero.obsbot;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LuckyTicket {
    private static List<Integer> integerList = new ArrayList<>();
    private static List<Integer> redNumber = new ArrayList<>();
    private static List<Integer> blueNumber = new ArrayList<>();

    public static void main(String[] args) {

        //红球与蓝球号码池
        for (int i = 1; i < 33; i++) {
            redNumber.add(i);
        }
        for (int i = 1; i < 16; i++) {
            blueNumber.add(i);
        }

        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        integerList.clear();
        // The first six passes draw from the first pool and the seventh from the second. Removing
        // each drawn index prevents repeats: after one draw the first pool has 31 numbers left.
        for (int i = 0; i < 7; i++) {
            if (integerList.size() < 6) {
                int index = new Random().nextInt(redNumber.size());
                integerList.add(redNumber.get(index));
                redNumber.remove(index);
            } else {
                int index = new Random().nextInt(blueNumber.size());
                integerList.add(blueNumber.get(index));
                blueNumber.remove(index);
            }
        }

        for (Integer integer : integerList) {
            stringBuilder.append(integer);
            stringBuilder.append(" ");
        }
        System.out.print(stringBuilder.toString());
    }
}
