// Stand-in for the Kakao SDK's MyStoryInfo (com.kakao.kakaostory.response.model), not the real
// library: the project never reads it.
package com.kakao.kakaostory.response.model;

public class MyStoryInfo {
}
