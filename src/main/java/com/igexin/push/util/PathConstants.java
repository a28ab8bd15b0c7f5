/*
 * Builds file-system path strings by plain concatenation when each nested class is initialized.
 * DirPaths and FilePaths each compute their fields once, in static initializers, from
 * PathConstants.basePath plus suffixes decoded by StringDecoder. Because a static initializer runs
 * only on first access, basePath must hold its final value before either nested class is touched.
 * Later changes to basePath do not reach paths already computed. In FilePaths, rootPath is
 * basePath plus a suffix, and every other field is rootPath plus its own suffix. All fields are
 * public and non-final, so other code can overwrite any computed path.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

public final class PathConstants {
   /**
    * Starts empty and is read only while DirPaths or FilePaths initialize; with it empty, each
    * path is just its decoded suffix.
    */
   public static String basePath = "";

   /**
    * Holds baseDir and three directories built directly under it.
    */
   public static final class DirPaths {
      public static String baseDir;
      public static String dataDir;
      public static String logDir;
      public static String tmpDir;

      static {
         // baseDir is assigned first because the next three lines append to it. Reordering them
         // would concatenate onto null and produce the text "null".
         baseDir = PathConstants.basePath + StringDecoder._se_v1("").intern();
         dataDir = baseDir + StringDecoder._se_v1("").intern();
         logDir = baseDir + StringDecoder._se_v1("").intern();
         tmpDir = baseDir + StringDecoder._se_v1("").intern();
      }
   }

   /**
    * Holds one root path and many file paths that each extend it.
    */
   public static final class FilePaths {
      public static String extraA;
      public static String extraB;
      public static String extraC;
      public static String extraD;
      public static String extraE;
      public static String extraF;
      public static String extraG;
      public static String extraH;
      public static String extraI;
      public static String extraJ;
      public static String extraK;
      public static String pathB;
      public static String pathC;
      public static String pathD;
      public static String pathE;
      public static String pathF;
      public static String pathG;
      public static String pathH;
      public static String pathI;
      public static String pathJ;
      public static String pathK;
      public static String pathL;
      public static String pathM;
      public static String pathN;
      public static String pathO;
      public static String pathP;
      public static String pathQ;
      public static String pathR;
      public static String pathS;
      public static String pathT;
      public static String pathU;
      public static String pathV;
      public static String pathW;
      public static String pathX;
      public static String pathY;
      public static String pathZ;
      /**
       * Field initializers and static blocks run in textual order, so this runs before the block
       * below and rootPath is already set when the block reads it.
       */
      public static String rootPath = PathConstants.basePath + StringDecoder._se_v1("").intern();

      static {
         // No separator is inserted between rootPath and the suffix, so any path separator must be
         // part of the decoded suffix itself.
         pathB = rootPath + StringDecoder._se_v1("").intern();
         pathC = rootPath + StringDecoder._se_v1("").intern();
         pathD = rootPath + StringDecoder._se_v1("").intern();
         pathE = rootPath + StringDecoder._se_v1("").intern();
         pathF = rootPath + StringDecoder._se_v1("").intern();
         pathG = rootPath + StringDecoder._se_v1("").intern();
         pathH = rootPath + StringDecoder._se_v1("").intern();
         pathI = rootPath + StringDecoder._se_v1("").intern();
         pathJ = rootPath + StringDecoder._se_v1("").intern();
         pathK = rootPath + StringDecoder._se_v1("").intern();
         pathL = rootPath + StringDecoder._se_v1("").intern();
         pathM = rootPath + StringDecoder._se_v1("").intern();
         pathN = rootPath + StringDecoder._se_v1("").intern();
         pathO = rootPath + StringDecoder._se_v1("").intern();
         pathP = rootPath + StringDecoder._se_v1("").intern();
         pathQ = rootPath + StringDecoder._se_v1("").intern();
         pathR = rootPath + StringDecoder._se_v1("").intern();
         pathS = rootPath + StringDecoder._se_v1("").intern();
         pathT = rootPath + StringDecoder._se_v1("").intern();
         pathU = rootPath + StringDecoder._se_v1("").intern();
         pathV = rootPath + StringDecoder._se_v1("").intern();
         pathW = rootPath + StringDecoder._se_v1("").intern();
         pathX = rootPath + StringDecoder._se_v1("").intern();
         pathY = rootPath + StringDecoder._se_v1("").intern();
         pathZ = rootPath + StringDecoder._se_v1("").intern();
         extraA = rootPath + StringDecoder._se_v1("").intern();
         extraB = rootPath + StringDecoder._se_v1("").intern();
         extraC = rootPath + StringDecoder._se_v1("").intern();
         extraD = rootPath + StringDecoder._se_v1("").intern();
         extraE = rootPath + StringDecoder._se_v1("").intern();
         extraF = rootPath + StringDecoder._se_v1("").intern();
         extraG = rootPath + StringDecoder._se_v1("").intern();
         extraH = rootPath + StringDecoder._se_v1("").intern();
         extraI = rootPath + StringDecoder._se_v1("").intern();
         extraJ = rootPath + StringDecoder._se_v1("").intern();
         extraK = rootPath + StringDecoder._se_v1("").intern();
      }
   }
}
