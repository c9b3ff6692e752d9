/*
 * Stand-in for the billing SDK's native library megjb, which CmgameApplication loads.
 * The real library can't be had here; this one holds nothing, so that System.loadLibrary
 * finds a library and the game starts.
 */
