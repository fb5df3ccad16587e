/*
 * Checks the image store of a new repository: images are copied into pics_images as <id>.image and
 * listed in imageList.dat. Static fields carry the id and a restarted manager from test to test,
 * so the name order fixed by the annotation is required, and each test builds on the files the
 * earlier ones left.
 */
package de.evbenia;

import static de.evbenia.TestUi.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.evbenia.core.notification.Notifier;
import de.evbenia.environment.Environment;
import de.evbenia.persistence.process.BackupManager;
import de.evbenia.startup.StartUpManager;
import de.evbenia.workbench.ui.images.ImageManager;
import de.evbenia.workbench.ui.images.ImageWrapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImageManagerTest {
	private static File dir;
	private static Environment env;
	private static int id;
	private static ImageManager restarted;

	@BeforeClass
	public static void startWithARepository() throws Exception {
		dir = start();
		// With true, selectRepository writes a fresh pics.jcmr before the components start; the
		// notification's data is the environment.
		env = (Environment) on(StartUpManager.ENVIRONMENT_ESTABLISHED,
				() -> StartUpManager.getDefault().selectRepository(new File(dir, "pics.jcmr").getPath(), true)).data;
	}

	private static File png(String path, int size) throws Exception {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		// A black square of the given side; sides 2 and 3 give files of different content, which
		// the tests use to tell equal content from an equal name.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private static ImageManager images() {
		return (ImageManager) env.getComponent("ImageManager");
	}

	@Test
	public void a_theSameContentGivesTheSameId() throws Exception {
		id = images().newImage(png("red.png", 2).getPath());
		assertTrue(new File(dir, "pics_images/" + id + ".image").isFile());
		// Another path with the same pixels yields the existing id rather than a new image.
		assertEquals(id, images().newImage(png("copy/red.png", 2).getPath()));
	}

	@Test
	public void b_theImageListSurvivesARestart() throws Exception {
		restarted = new ImageManager();
		restarted.initialize(env);
		restarted.start();
		assertEquals("red.png", waitFor(() -> restarted.getImage(id)).fileName);
	}

	@Test
	public void c_aDifferentFileOfAKnownNameAsksToReplaceIt() throws Exception {
		File other = png("other/red.png", 3);
		int[] replaced = new int[1];
		// newImage runs on its own thread because it waits for the replace question to be
		// answered; the array carries its result out of the lambda.
		Thread t = new Thread(() -> replaced[0] = restarted.newImage(other.getPath()));
		t.start();
		assertTrue(answer("Yes").contains("exists already"));
		t.join();
		assertEquals(id, replaced[0]);
		// After Yes the stored file holds the 3x3 image's bytes while the id stays the same.
		assertArrayEquals(Files.readAllBytes(other.toPath()), Files.readAllBytes(new File(dir, "pics_images/" + id + ".image").toPath()));
	}

	@Test
	public void d_requestImageLoadsTheImageAsynchronouslyAndTheListIsRebuiltWhenMissing() throws Exception {
		new File(dir, "pics_images/imageList.dat").delete();
		ImageManager rebuilt = new ImageManager();
		rebuilt.initialize(env);
		rebuilt.start();
		ImageWrapper wrapper = waitFor(() -> rebuilt.getImage(id));
		assertTrue(new File(dir, "pics_images/imageList.dat").isFile());
		wrapper.image = null;
		CountDownLatch loaded = new CountDownLatch(1);
		wrapper.requestImage(loaded::countDown);
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		// Width 3 shows that the reloaded image is the replacement from the previous test, not the
		// first 2x2 one.
		assertEquals(3, wrapper.image.getSize().width);
	}

	@Test
	public void e_aBackupFileRequestIsAnsweredByTheChooser() throws Exception {
		Notifier.Notification[] n = new Notifier.Notification[1];
		Thread t = new Thread(() -> n[0] = Notifier.notify(BackupManager.REQUIRE_BACKUP_FILE, "backup.zip"));
		t.start();
		choose(new File(dir, "saved"));
		t.join();
		// The chooser answer "saved" comes back with the .zip extension added, and doit is false
		// on the notification.
		assertEquals(new File(dir, "saved.zip").getPath(), n[0].data);
		assertTrue(!n[0].doit);
	}

	@Test
	public void f_identicalImageFilesAreBothFoundWhenTheListIsRebuilt() throws Exception {
		File images = new File(dir, "pics_images");
		// Unlike newImage in the first test, rebuilding the list from the folder keeps both files
		// of identical content, each under its own id.
		Files.copy(new File(images, id + ".image").toPath(), new File(images, "20000.image").toPath());
		new File(images, "imageList.dat").delete();
		ImageManager rebuilt = new ImageManager();
		rebuilt.initialize(env);
		rebuilt.start();
		waitFor(() -> new File(images, "imageList.dat").isFile());
		assertNotNull(rebuilt.getImage(id));
		assertNotNull(rebuilt.getImage(20000));
	}
}
