/*
 * Stand-in for the native library "typhotophun" that
 * com.calbedor.esbook2012.view.BookPageFactory loads for picture chapters.
 * The real library decoded the chapter's pictures and rendered them into
 * pages; that renderer is not rebuilt here and no picture is decoded.
 *
 * Each picture of the set is one page, and a position is a picture index:
 *   JinitImgFont(paths)  keeps the set and returns its bound, the number of pictures.
 *   JmakeImgFont(w, h, pos, bits, scale)  fills the w*h pixels of page pos with one
 *                        opaque colour worked out from pos (so each page is told from
 *                        the next) and returns the next page's position, pos + 1.
 *                        A position at or past the bound fills nothing and returns the bound.
 *   JfreeImgFont()       releases the set (the bound goes back to 0).
 */
#include <jni.h>

static jlong picture_count = 0;

static jint page_colour(jlong pos)
{
	return (jint) (0xFF000000u | (((unsigned long) pos * 0x2F4F6Fu + 0x808080u) & 0xFFFFFFu));
}

JNIEXPORT jlong JNICALL
Java_com_calbedor_esbook2012_view_BookPageFactory_JinitImgFont(JNIEnv *env, jobject self,
	jobjectArray pictures)
{
	picture_count = pictures == NULL ? 0 : (*env)->GetArrayLength(env, pictures);
	return picture_count;
}

JNIEXPORT jlong JNICALL
Java_com_calbedor_esbook2012_view_BookPageFactory_JmakeImgFont(JNIEnv *env, jobject self,
	jlong logicW, jlong clientH, jlong imgPos, jintArray bits32, jfloat scaleWH)
{
	jsize length, i, count;
	jint colour;
	jint *pixels;

	if (imgPos < 0 || imgPos >= picture_count || bits32 == NULL)
		return picture_count;
	length = (*env)->GetArrayLength(env, bits32);
	count = logicW * clientH < length ? (jsize) (logicW * clientH) : length;
	colour = page_colour(imgPos);
	pixels = (*env)->GetIntArrayElements(env, bits32, NULL);
	if (pixels == NULL)
		return picture_count;
	for (i = 0; i < count; i++)
		pixels[i] = colour;
	(*env)->ReleaseIntArrayElements(env, bits32, pixels, 0);
	return imgPos + 1;
}

JNIEXPORT void JNICALL
Java_com_calbedor_esbook2012_view_BookPageFactory_JfreeImgFont(JNIEnv *env, jobject self)
{
	picture_count = 0;
}
