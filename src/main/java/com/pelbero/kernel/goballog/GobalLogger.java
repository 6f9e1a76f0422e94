package com.pelbero.kernel.goballog;

public class GobalLogger {
}
