/* Stands in for the game's native library libcocos2dcpp.so: the build compiles it empty so System.loadLibrary succeeds. */
