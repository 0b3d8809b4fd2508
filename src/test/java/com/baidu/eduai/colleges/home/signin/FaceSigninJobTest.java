/*
 * Runs face sign-in from both sides against the stub store. The teacher starts a sign-in through
 * the repository and keeps its signId, then the session switches to the student. The student's
 * position and camera picture come from the "eduai.location" and "eduai.face.image" system
 * properties, so these must be set before FaceSigninActivity is built. Registering a face goes
 * through the camera and crop screens, whose results are passed back to the face screen by hand.
 * NATIVE graphics mode makes bitmaps carry real pixels, which the generated pictures depend on.
 */
package com.baidu.eduai.colleges.home.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.camera.CaptureActivity;
import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.TeacherStartSigninInfo;
import com.baidu.eduai.colleges.home.signin.view.FaceSigninActivity;
import com.baidu.eduai.colleges.home.timetable.TimetableTestBase;
import com.baidu.eduai.colleges.home.university.data.UniversityDataRepository;
import com.baidu.eduai.educloud_colleges.R;
import com.baidu.eduai.frame.crop.CropActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The teacher started a sign-in at 39.99,116.31 (range 200 m); the student registers a face and signs in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceSigninJobTest extends TimetableTestBase {
    /**
     * This stays null until the teacher's start succeeds. It is written by the callback and read
     * by the waiting lambda.
     */
    private String signId;

    private void teacherStartsSignin() throws Exception {
        signIn(TEACHER);
        // The lesson id is passed as a string, along with the same coordinates the student screens
        // are later started with.
        UniversityDataRepository.getInstance().teacherStartSignin(todaysLesson().lessonId + "", 600, 39.99, 116.31,
                new ILoadDataCallback<TeacherStartSigninInfo>() {
                    @Override
                    public void onLoadedSuccess(TeacherStartSigninInfo data) {
                        signId = data.signId;
                    }

                    // A failure is ignored here, so the waitFor below fails after its timeout
                    // instead.
                    @Override
                    public void onLoadedFailed(TeacherStartSigninInfo data) {
                    }
                });
        waitFor(() -> signId != null);
        // The switch to the student happens only once the sign-in exists.
        signIn(STUDENT);
    }

    /** A picture for the camera: a light disc on a dark ground, or with ground and disc swapped. */
    private static String picture(boolean swapped) throws Exception {
        BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // The disc has radius 130 around (200,200). At (200,200) the distance squared is
                // 0, so the pixel is in the disc. At (0,0) it is 80000, which is more than 16900,
                // so the pixel is ground.
                boolean face = (x - 200) * (x - 200) + (y - 200) * (y - 200) < 130 * 130;
                // face != swapped paints the disc light and the ground dark when not swapped, and
                // the reverse when swapped.
                img.setRGB(x, y, face != swapped ? new Color(230, 190, 160).getRGB() : new Color(30, 40, 70).getRGB());
            }
        }
        // Every call writes a new temp file, so two calls with the same flag give distinct files
        // with identical pixels.
        File file = File.createTempFile("face", ".png");
        ImageIO.write(img, "png", file);
        return file.getPath();
    }

    /** Face sign-in for a student with a registered face (enter state 3), at that position; the tips' second line. */
    private String signInWithFace(String position) throws Exception {
        System.setProperty("eduai.location", position);
        Activity host = Robolectric.setupActivity(Activity.class);
        // The 3 selects the registered-face flow, and the 200 m range matches the teacher's
        // sign-in.
        FaceSigninActivity.startSelf(host, 3, 39.99, 116.31, "2", signId, "李华", "数据结构", "", "", "", 200, 0);
        final Activity face = Robolectric.buildActivity(FaceSigninActivity.class, started(host)).setup().get();
        waitFor(() -> withText(face, "签到失败") != null || withText(face, "签到成功！") != null);
        // The tips line is read from whichever view belongs to the outcome the screen reached.
        TextView tips = (TextView) face.findViewById(withText(face, "签到成功！") != null
                ? R.id.ea_face_signin_tips_text2 : R.id.ea_face_signin_err_tips_text2);
        return tips.getText().toString();
    }

    /** Runs the screen the face screen asked a result of (the next one started for a result) and hands the result back. */
    private void answer(Activity face, Class<? extends Activity> screen, int button) throws InterruptedException {
        ShadowActivity.IntentForResult request;
        // Requests that target FaceSigninActivity itself are skipped, so the first request for
        // another screen is answered.
        do {
            request = shadowOf(face).getNextStartedActivityForResult();
        } while (request.intent.getComponent() != null
                && request.intent.getComponent().getClassName().equals(FaceSigninActivity.class.getName()));
        Activity answering = Robolectric.buildActivity(screen, request.intent).setup().get();
        // A button of 0 means the screen finishes without a click, as the camera does here.
        if (button != 0) {
            answering.findViewById(button).performClick();
            // confirms the photo ("一经确认，无法修改")
            shadowOf(Looper.getMainLooper()).idle();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用").performClick();
        }
        // After the screen finishes, its result code and intent are delivered to the face screen
        // under the original request code, as Android would deliver them.
        waitFor(answering::isFinishing);
        shadowOf(face).callOnActivityResult(request.requestCode, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    @Test
    public void studentRegistersAFaceThenSignsInWithIt() throws Exception {
        teacherStartsSignin();
        System.setProperty("eduai.face.image", picture(false));
        // An offset of 0.0005° is about 55 m of latitude and about 43 m of longitude near 40° N,
        // roughly 70 m in all, which is inside the 200 m range.
        System.setProperty("eduai.location", "39.9905,116.3105");
        Activity host = Robolectric.setupActivity(Activity.class);
        FaceSigninActivity.startSelf(host, 1, 39.99, 116.31, "2", signId, "李华", "数据结构", "", "", "", 200, 0);
        final Activity face = Robolectric.buildActivity(FaceSigninActivity.class, started(host)).setup().get();
        ((CheckBox) face.findViewById(R.id.ea_face_reg_agreement_checkbox)).setChecked(true);
        face.findViewById(R.id.ea_face_reg_start).performClick();
        // the camera takes the picture, the crop screen keeps it, the face is uploaded
        answer(face, CaptureActivity.class, 0);
        // The camera needs no click, while the crop screen is submitted and its photo confirmed.
        answer(face, CropActivity.class, R.id.ea_crop_submit);
        JsonObject student = server.store.user("2");
        waitFor(() -> student.has("face"));
        // The sign-in button exists only after registration completes.
        waitFor(() -> face.findViewById(R.id.ea_face_signin_start) != null);

        face.findViewById(R.id.ea_face_signin_start).performClick();
        waitFor(() -> withText(face, "签到成功！") != null);
        JsonObject sign = server.store.data.getAsJsonObject("colleges").getAsJsonArray("signs").get(0).getAsJsonObject();
        // The first sign in the store must list user "2" as signed.
        assertTrue(sign.getAsJsonObject("signed").has("2"));
    }

    @Test
    public void signinIsRefusedTooFarAwayOrWithAnotherFace() throws Exception {
        teacherStartsSignin();
        // A face is stored straight into user "2"'s record as Base64 of a non-swapped picture's
        // PNG bytes, skipping the camera flow.
        server.store.user("2").addProperty("face", java.util.Base64.getEncoder().encodeToString(
                java.nio.file.Files.readAllBytes(new File(picture(false)).toPath())));
        System.setProperty("eduai.face.image", picture(false));
        // 0.01 degrees of latitude north: about 1.1 km
        assertEquals("不在签到范围内,请联系老师进行补签", signInWithFace("40.00,116.31"));
        System.setProperty("eduai.face.image", picture(true));
        // The position is now in range but the picture is swapped, so only the face check fails.
        assertEquals("验证人脸未通过,请联系老师进行补签", signInWithFace("39.9905,116.3105"));
        System.setProperty("eduai.face.image", picture(false));
        // The same position with the matching picture succeeds, so the earlier refusals do not
        // block a later sign-in.
        assertEquals("签到成功！", signInWithFace("39.9905,116.3105"));
    }
}
