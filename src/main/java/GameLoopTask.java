/*
 * Drives the game once per timer tick, which the MIDlet schedules every 60 ms, with state choosing
 * what a tick does. In state 0 it only repaints the menu canvas, and in state 3 it counts toward a
 * score submission. In state 1 it takes the diving canvas through a dive: it swaps level images
 * between dives, runs the run-up, take-off, flight, entry and surfacing through phase and frame
 * counters, records or replays taps, and scores the dive. When a game finishes it adds the game
 * time to the menu's statistics and returns to the menu. All progress lives in canvas and menu
 * fields, which the canvas reads when it is repainted at the end of each tick.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

final class GameLoopTask extends TimerTask
{
	/** Reference to the main midlet */
	private SuperStarDiving_N360_640 game;

	/**
	 * Tick behaviour: 0 repaints the menu, 1 runs the dive, and 3 counts toward score submission;
	 * any other value, such as 2, does nothing on a tick. It is set back to 0 here when a game
	 * finishes.
	 */
	int state;


	/**
	 * Constructor of the GameLoop class
	 * 
	 * @param midlet
	 *            Couples the midlet with the loop
	 */
	GameLoopTask(SuperStarDiving_N360_640 midlet) {
		game = midlet;
	}

	/** Method automatically called by the timer at intervals */
	public final void run() {

		switch(state)
		{
		case 0:
			game.menuCanvas.repaint(0, 0, 360, 640);
			break;
		case 1:
			DivingCanvas canvas = game.gameCanvas;
			
			/* Nothing is updated while paused, but the canvas is still repainted */
			if (!canvas.paused) {
			
			// Between dives, frees the finished level's images, advances the level, loads the new
			// level's images and then resets the canvas. Freeing first means both sets are never
			// held at once. At level 2 the same images are freed and loaded again, because the
			// level stays at 2.
			if (canvas.nextDive) {
				switch (canvas.level) {

				case 0:
					canvas.levelImage1 = null;
					canvas.curlFrame2 = null;
					canvas.curlFrame3 = null;
					canvas.curlFrame4 = null;
					canvas.curlFrame5 = null;
					canvas.curlFrame6 = null;
					canvas.curlFrame7 = null;
					canvas.curlFrame8 = null;
					canvas.curlFrame9 = null;
					canvas.curlFrame10 = null;
					break;

				case 1:
					canvas.curlFrame10 = null;
					canvas.levelImage2 = null;
					canvas.kickFrame1 = null;
					canvas.kickFrame2 = null;
					canvas.kickFrame3 = null;
					canvas.kickFrame4 = null;
					canvas.kickFrame5 = null;
					canvas.kickFrame6 = null;
					canvas.kickFrame7 = null;
					break;

				case 2:
					canvas.levelImage3 = null;
					canvas.pikeFrame1 = null;
					canvas.pikeFrame2 = null;
					canvas.pikeFrame3 = null;
					canvas.pikeFrame4 = null;
					canvas.pikeFrame5 = null;
					canvas.pikeFrame6 = null;
					canvas.pikeFrame7 = null;
					canvas.pikeFrame8 = null;
					canvas.pikeXFrame = null;
					break;

				}

				/* Advance to the next level, up to the last one */
				if (canvas.level < 2)
					canvas.level++;

				switch (canvas.level) {

				case 0:
					try {
						canvas.levelImage1 = Image.createImage("/level1.png");
						canvas.curlFrame2 = Image
								.createImage("/man/c02.png");
						canvas.curlFrame3 = Image
								.createImage("/man/c03.png");
						canvas.curlFrame4 = Image
								.createImage("/man/c04.png");
						canvas.curlFrame5 = Image
								.createImage("/man/c05.png");
						canvas.curlFrame6 = Image
								.createImage("/man/c06.png");
						canvas.curlFrame7 = Image
								.createImage("/man/c07.png");
						canvas.curlFrame8 = Image
								.createImage("/man/c08.png");
						canvas.curlFrame9 = Image
								.createImage("/man/c09.png");
						canvas.curlFrame10 = Image
								.createImage("/man/c010.png");
					} catch (Exception e) {
						// Do Nothing
					}

					break;

				case 1:
					// A failed load is swallowed, so that field stays null and the remaining
					// images in this try block are not loaded.
					try {

						canvas.levelImage2 = Image.createImage("/level2.png");
						canvas.curlFrame10 = Image
								.createImage("/man/c010.png");
						canvas.kickFrame1 = Image
								.createImage("/man/k01.png");
						canvas.kickFrame2 = Image
								.createImage("/man/k02.png");
						canvas.kickFrame3 = Image
								.createImage("/man/k03.png");
						canvas.kickFrame4 = Image
								.createImage("/man/k04.png");
						canvas.kickFrame5 = Image
								.createImage("/man/k05.png");
						canvas.kickFrame6 = Image
								.createImage("/man/k06.png");
						canvas.kickFrame7 = Image
								.createImage("/man/k07.png");

					} catch (Exception e) {
						// Do Nothing
					}

					break;

				case 2:
					try {

						canvas.levelImage3 = Image.createImage("/level3.png");
						canvas.pikeFrame1 = Image
								.createImage("/man/p01.png");
						canvas.pikeFrame2 = Image
								.createImage("/man/p02.png");
						canvas.pikeFrame3 = Image
								.createImage("/man/p03.png");
						canvas.pikeFrame4 = Image
								.createImage("/man/p04.png");
						canvas.pikeFrame5 = Image
								.createImage("/man/p05.png");
						canvas.pikeFrame6 = Image
								.createImage("/man/p06.png");
						canvas.pikeFrame7 = Image
								.createImage("/man/p07.png");
						canvas.pikeFrame8 = Image
								.createImage("/man/p08.png");
						canvas.pikeXFrame = Image
								.createImage("/man/x.png");

					} catch (Exception e) {
						// Do Nothing
					}

					break;

				}
				// resetGame runs only after the new level's images are in place, and clearing
				// nextDive makes the swap happen once.
				canvas.resetGame();
				canvas.nextDive = false;
			}

			else if (canvas.finished) {
				
				/* If sound is not set to off in menu, the music stops */
				if (game.menuCanvas.soundOff == 0) {
					try {
						game.backgroundPlayer.stop();
					} catch (Exception e) {
						// Do Nothing
					}
				}

				/*
				 * Update Statistics in main player object
				 */
				game.clock.running = false;

				// Counts three dives for each finished game.
				game.menuCanvas.diveCount += 3;

				// Adds the stopwatch time with a carry; while stored values stay below 60, one
				// subtraction is enough. Example: 45 stored seconds plus 30 played gives 75, which
				// is stored as 15 seconds and one more minute.
				game.menuCanvas.seconds += game.clock.seconds;
				if (game.menuCanvas.seconds >= 60) {
					game.menuCanvas.seconds -= 60;
					game.menuCanvas.minutes++;
				}
				game.menuCanvas.minutes += game.clock.minutes;
				if (game.menuCanvas.minutes >= 60) {
					game.menuCanvas.minutes -= 60;
					game.menuCanvas.hours++;
				}
				game.menuCanvas.hours += game.clock.hours;

				// Integer division, so the average is truncated.
				game.menuCanvas.averageScore = game.menuCanvas.totalScore
				/ game.menuCanvas.diveCount;

				// Puts the menu back on its first item, labelled to start a game, before the menu
				// becomes current.
				game.menuCanvas.menuIndex = 0;
				game.menuCanvas.mainMenuItems[0] = "Start Game";
				game.menuCanvas.screen = 21;

				// Garbage is collected before and after the game images are released, so their
				// memory can be reclaimed before loadImages allocates the menu images.
				System.gc();

				/* Release all images of the game run previously */
				canvas.releaseImages();

				/* Reload the menu images */

				System.gc();

				game.menuCanvas.loadImages();
				// Switches this task back to menu repainting before the menu becomes the current
				// display.
				state = 0;
				game.display.setCurrent(game.menuCanvas);

			}

			else {


				if (canvas.replayMode) {
					// replayFrames cycles from 0 to 15 while replaying.
					canvas.replayFrames++;
					if (canvas.replayFrames == 16)
						canvas.replayFrames = 0;
				}
				if (game.menuCanvas.mainMenuItems[2] == "Sound ON") {
					// Player errors are ignored here and when stopping, so sound problems never
					// stop the loop.
					try {
						game.backgroundPlayer.start();
					} catch (Exception e) {
						// Do Nothing
					}

				}

				if (!canvas.inFlight) {
					// Before the dive starts, scoreAnim counts up to 47, one step per tick. After
					// the first 10 ticks, panelY also moves up one pixel per tick until it reaches
					// 171.
					if (canvas.scoreAnim < 47) {
						canvas.scoreAnim++;

						if (canvas.scoreAnim > 10 && canvas.panelY > 171)
							canvas.panelY--;
					}

					else if (canvas.level == 3 && canvas.scoreAnim < 93)
						canvas.scoreAnim++;

				}

				else {

					/* Slide in the results board, then reveal its rows */
					if (canvas.showResults) {

						// scoreCardY drops 40 per tick while above 40, for example 200, 160, 120,
						// 80, 40. After that, rowsShown rises by one per tick up to 25.
						if (canvas.scoreCardY > 40) {
							canvas.scoreCardY -= 40;
						}

						else if (canvas.rowsShown < 25) {
							canvas.rowsShown++;
						}

					}

					/* Normal Game Progression */

					else
						switch (canvas.phase) {

						// Phase 1 is the run-up: 5 pixels per tick, with frame cycling 0 to 17 and
						// the view scrolling once diverX passes 120. Past 250 there is a single
						// 8-pixel lift, since diverY no longer equals 160 afterwards. Past 441 the
						// diver goes straight to flight in phase 4, skipping the take-off
						// calculation of phase 3.
						case 1:

							/*
							 * If in replay mode, matches diverX with recorded
							 * values and moves on to next frame
							 */
							if ((canvas.replayMode)
									&& canvas.jumpCount > canvas.replayJumpIndex) {
								// In replay, reaching the next position stored in replayJumps
								// switches to phase 2 at that spot, and jumpCount bounds how many
								// entries are used.
								if (canvas.diverX == canvas.replayJumps[canvas.replayJumpIndex]) {

									canvas.phase = 2;
									canvas.frame = 0;

									if (canvas.replayJumpIndex < canvas.jumpCount)
										canvas.replayJumpIndex++;

								}

							}

							canvas.frame++;
							canvas.diverX += 5;

							if (canvas.diverX > 120)
								canvas.scrollX += 5;

							if (canvas.diverX > 250 && canvas.diverY == 160)
								canvas.diverY -= 8;

							if (canvas.diverX > 441) {
								canvas.phase = 4;
								canvas.frame = 0;
							}

							if (canvas.frame == 18)
								canvas.frame = 0;

							break;

						// Phase 2 moves like the run-up and returns to phase 1 after 18 frames. At
						// frame 15 the diver goes to flight if diverX is past 441, or sets diverY
						// to 125 and enters take-off if diverX is from 351 to 441; at 350 or below
						// nothing changes.
						case 2:

							canvas.frame++;

							canvas.diverX += 5;

							if (canvas.diverX > 120)
								canvas.scrollX += 5;

							if (canvas.diverX > 250 && canvas.diverY == 160)
								canvas.diverY -= 8;

							if (canvas.frame == 15) {

								if (canvas.diverX > 350) {
									if (canvas.diverX > 441) {
										canvas.phase = 4;
										canvas.frame = 0;
									}

									else {
										canvas.diverY = 125;
										canvas.phase = 3;
										canvas.frame = 0;
									}
								}
							}

							else if (canvas.frame == 18) {
								canvas.phase = 1;
								canvas.frame = 0;
							}

							break;

							/* Take-off: jump strength follows the run-up distance */
						case 3:

							canvas.frame++;

							canvas.diverX++;

							if (canvas.diverX > 80)
								canvas.scrollX += 5;

							if (canvas.frame == 3) {

								canvas.diverY = 0;

								// diverX has gained 3 pixels over the three take-off ticks.
								// Example: entering at 415 gives 418, so jumpSpeed is (418 - 350)
								// / 7 = 9 and jumpScore is 72. jumpSpeed is then doubled to 18,
								// and since 139 - 126 = 13 is not negative, scrollStartY is 90.
								canvas.jumpSpeed = (canvas.diverX - 350) / 7;

								canvas.jumpScore = canvas.jumpSpeed << 3;
								canvas.jumpSpeed <<= 1;

								// Entering take-off at 441 gives (444 - 350) / 7 = 13, a jumpScore
								// of 104, which is capped to 100.
								if (canvas.jumpScore > 100)
									canvas.jumpScore = 100;

								// With a doubled jumpSpeed of 20, 139 - 140 is negative, so
								// scrollStartY becomes 10 - 1 = 9 and the view starts following
								// the fall at a smaller diverY.
								if (139 - canvas.jumpSpeed * 7 < 0)
									canvas.scrollStartY = 10
									- (canvas.jumpSpeed * 7 - 139);

								else
									canvas.scrollStartY = 90;

								canvas.frame = 0;
								canvas.phase = 4;
							}

							break;

							/* Flight: rise, then fall while the key sequence is played */
						case 4:

							canvas.frame++;
							// For frames 1 to 7 the diver rises jumpSpeed pixels per tick and
							// drifts forward by the same amount; for example, a jumpSpeed of 18
							// lifts diverY by 126 in total.
							if (canvas.frame < 8) {
								canvas.diverY -= canvas.jumpSpeed;
								canvas.diverX += canvas.jumpSpeed;

								if (canvas.diverY < 150)
									canvas.scrollY -= canvas.jumpSpeed;

								if (canvas.diverX > 120)
									canvas.scrollX += canvas.jumpSpeed;
							}

							else if (canvas.frame >= 8 && canvas.frame < 14) {

								// For frames 8 to 13 the diver falls 5 pixels per tick while still
								// drifting forward.
								canvas.diverY += 5;
								canvas.diverX += canvas.jumpSpeed;

								// In replay, a tap is counted when diverY reaches the next value
								// in replayTaps, so each tap happens again at a stored height.
								if ((canvas.replayMode)
										&& (canvas.tapCount < canvas.tapRecordCount)) {
									if (canvas.diverY == canvas.replayTaps[canvas.replayTapIndex]) {

										canvas.tapCount++;

										if (canvas.replayTapIndex < canvas.tapRecordCount)
											canvas.replayTapIndex++;
									}
								}

								if (canvas.diverY > canvas.scrollStartY)
									canvas.scrollY += 5;

								if (canvas.diverX > 120)
									canvas.scrollX += canvas.jumpSpeed;

								// Each tap unlocks a fixed number of pose steps: 12 on level 0 and
								// 6 on levels 1 and 2. poseStep advances one per tick until it
								// catches up. When not replaying, one listed step per tap appends
								// the current diverY and an @ separator to tapHistory and adds one
								// to tapRecordCount. Example on level 0: with tapCount 2, poseStep
								// runs up to 24 and diverY is recorded at steps 1 and 13.
								switch (canvas.level) {
								case 0:
									if (canvas.poseStep < canvas.tapCount * 12) {
										
										if (!canvas.replayMode){
											switch (canvas.poseStep) {

												case 1:
												case 13:
												case 25:
												case 37:
												case 49:
													
													canvas.tapHistory = canvas.tapHistory+ canvas.diverY+ "@";
													
													canvas.tapRecordCount++;
													break;
											}
										}
										
										canvas.poseStep++;

									}
									break;

								case 1:
									if (canvas.poseStep < canvas.tapCount * 6) {

										if (!canvas.replayMode){
											switch (canvas.poseStep) {

												case 1:
												case 7:
												case 13:
												case 19:
												case 25:
												case 31:
												case 37:
												case 43:
													canvas.tapHistory = canvas.tapHistory+canvas.diverY+ "@";
													canvas.tapRecordCount++;
													break;
											}
										}
										
										canvas.poseStep++;
									} else if (canvas.poseStep >= 48) {
										canvas.poseStep++;
									}
									break;

								case 2:

									if (canvas.poseStep < canvas.tapCount * 6) {

										if (!canvas.replayMode){
											// Level 2 records from step 7 on, so step 1 adds
											// nothing to tapHistory.
											switch (canvas.poseStep) {

												case 7:
												case 13:
												case 19:
												case 25:
												case 31:
												case 37:
												case 43:
												case 49:
												case 55:
													
													canvas.tapHistory = canvas.tapHistory+ canvas.diverY+ "@";
													canvas.tapRecordCount++;
													break;
											}
										}
										
										canvas.poseStep++;
									}
									break;

								}

							}

							else {

								// From frame 14 the fall continues without forward drift while
								// scrollY is below 352, repeating the same pose stepping per
								// level.
								if (canvas.scrollY < 352) {

									switch (canvas.level) {

									case 0:
										if (canvas.poseStep < canvas.tapCount * 12) {

											if (!canvas.replayMode){
												switch (canvas.poseStep) {

													case 1:
													case 13:
													case 25:
													case 37:
													case 49:
														
														canvas.tapHistory = canvas.tapHistory +canvas.diverY+ "@";
														
														canvas.tapRecordCount++;
														break;
												}
											}
											
											canvas.poseStep++;
										}
										break;

									case 1:
										if (canvas.poseStep < canvas.tapCount * 6) {

											if (!canvas.replayMode){
												switch (canvas.poseStep) {

													case 1:
													case 7:
													case 13:
													case 19:
													case 25:
													case 31:
													case 37:
													case 43:
														
														canvas.tapHistory = canvas.tapHistory +canvas.diverY+ "@";
														
														canvas.tapRecordCount++;
														break;
												}
											}
											
											canvas.poseStep++;
										} else if (canvas.poseStep >= 48) {
											canvas.poseStep++;
										}
										break;

									case 2:
										if (canvas.poseStep < canvas.tapCount * 6) {

											if (!canvas.replayMode){
												switch (canvas.poseStep) {

													case 7:
													case 13:
													case 19:
													case 25:
													case 31:
													case 37:
													case 43:
													case 49:
													case 55:
														
														canvas.tapHistory = canvas.tapHistory+canvas.diverY+ "@";
														
														canvas.tapRecordCount++;
														break;
												}
											}
											
											canvas.poseStep++;
										}
										break;

									}

									// Here the fall comes after the pose step, so a diverY
									// recorded on this tick is the value before the fall.
									canvas.diverY += 5;

									if ((canvas.replayMode)
											&& (canvas.tapCount < canvas.tapRecordCount)) {
										if (canvas.diverY == canvas.replayTaps[canvas.replayTapIndex]) {

											canvas.tapCount++;

											if (canvas.replayTapIndex < canvas.tapRecordCount)
												canvas.replayTapIndex++;
										}
									}

									if (canvas.diverY > canvas.scrollStartY)
										canvas.scrollY += 5;

									// Once scrollY passes 282, if the sequence is not done, the
									// entry phase 5 starts with entryScore at twice tapCount; for
									// example, 4 taps give 8. If the sequence is done, the diver
									// stays in this phase until scrollY passes 302 and then enters
									// phase 7.
									if ((!canvas.sequenceDone)
											&& (canvas.scrollY > 282)) {
										canvas.phase = 5;
										canvas.entryScore = (canvas.tapCount) << 1;
										canvas.frame = 0;
									}

									if (canvas.scrollY > 302) {
										canvas.phase = 7;
										canvas.frame = 0;
									}
								}

							}

							break;

						case 5:

							// Phase 5 keeps the 5-pixel fall with frame cycling 0 to 5, and hands
							// over to phase 6 once scrollY passes 302.
							canvas.frame++;
							if (canvas.frame == 6)
								canvas.frame = 0;

							if (canvas.scrollY < 352) {

								canvas.diverY += 5;

								if (canvas.diverY > canvas.scrollStartY)
									canvas.scrollY += 5;

								if (canvas.scrollY > 302) {
									canvas.phase = 6;
									canvas.frame = 0;
								}
							}

							break;

						case 6:

							// Phase 6 slows to one pixel per tick until scrollY reaches 352, then
							// pins diverY to 450 and scrollY to 360 and starts surfacing in phase
							// 8. splashStep counts up to 20; because it is reset before that step,
							// it is already 1 when phase 8 begins.
							canvas.frame++;
							if (canvas.frame == 6)
								canvas.frame = 0;

							if (canvas.scrollY < 352) {

								canvas.diverY++;
								if (canvas.diverY > canvas.scrollStartY)
									canvas.scrollY++;
							}

							else {
								canvas.diverY = 450;
								canvas.scrollY = 360;
								canvas.phase = 8;
								canvas.frame = 0;
								canvas.splashStep = 0;
							}

							if (canvas.splashStep < 20)
								canvas.splashStep++;

							break;

						case 7:

							// Phase 7 uses the same slow descent as phase 6, but the frame only
							// animates once splashStep has reached 20.
							if (canvas.scrollY < 352) {
								canvas.diverY++;
								if (canvas.diverY > canvas.scrollStartY)
									canvas.scrollY++;
							}

							else {
								canvas.diverY = 450;
								canvas.scrollY = 360;
								canvas.phase = 8;
								canvas.frame = 0;
								canvas.splashStep = 0;
							}

							if (canvas.splashStep < 20)
								canvas.splashStep++;

							else {
								canvas.frame++;
								if (canvas.frame == 6) {
									canvas.frame = 0;
								}
							}

							break;

							/* Surface and compute the score of the dive */
						case 8:

							canvas.frame++;

							// After 12 ticks the diver rises one pixel per tick while scrollY is
							// above 323, which takes 37 ticks starting from 360. Only then is the
							// score set and showResults raised, which switches later ticks to the
							// results board.
							if (canvas.frame >= 12) {

								if (canvas.scrollY > 323) {
									canvas.diverY--;
									canvas.scrollY--;
								}

								else {

									// Replays skip scoring, so the stored level scores are left
									// unchanged.
									if (!canvas.replayMode) {
										switch (canvas.level) {

										case 0:
											// Each digit of digitSequence left untapped costs 18,
											// 11 or 9 points on levels 0, 1 and 2, a tenth of
											// entryScore is added, and no taps at all scores 0.
											// Example on level 0 with a sequence of length 5, 4
											// taps and entryScore 8: 90 - 18 + 0 = 72.
											if (canvas.tapCount == 0) {
												canvas.diveScore = 0;
											} else {
												canvas.diveScore = 90
												- (canvas.digitSequence.length - canvas.tapCount)
												* 18 + canvas.entryScore / 10;
											}

											break;

										case 1:
											if (canvas.tapCount == 0) {
												canvas.diveScore = 0;
											} else {
												canvas.diveScore = 90
												- (canvas.digitSequence.length - canvas.tapCount)
												* 11 + canvas.entryScore / 10;
											}

											break;
										case 2:
											if (canvas.tapCount == 0) {
												canvas.diveScore = 0;
											} else {
												canvas.diveScore = 90
												- (canvas.digitSequence.length - canvas.tapCount)
												* 9 + canvas.entryScore / 10;
											}

											break;

										}

										// The dive total adds the take-off, sequence and entry
										// scores and is kept per level; for example, jumpScore 72,
										// diveScore 72 and entryScore 8 give 152.
										switch (canvas.level) {

										case 0:
											canvas.scoreOne = canvas.jumpScore + canvas.diveScore + canvas.entryScore;
											canvas.diveTotal = canvas.scoreOne;
											break;

										case 1:
											canvas.scoreTwo = canvas.jumpScore + canvas.diveScore + canvas.entryScore;
											canvas.diveTotal = canvas.scoreTwo;
											break;

										case 2:
											canvas.scoreThree = canvas.jumpScore + canvas.diveScore + canvas.entryScore;
											canvas.diveTotal = canvas.scoreThree;
											break;

										}
									}

									canvas.showResults = true;

								}

								// splashStep cycles from 0 to 9 while surfacing.
								canvas.splashStep++;
								if (canvas.splashStep == 10)
									canvas.splashStep = 0;
							}

							break;
						}
				}
			}
			}
			// Repaints the full 360 by 640 area even while paused.
			canvas.repaint(0, 0, 360, 640);
			break;
		case 3:
			ScoreSubmitter submitter = game.scoreSubmitter;
			// A negative submitter state stops the count. Counting from 0, the submission fires on
			// the tenth tick, about 600 ms at the 60 ms period, and later ticks count on past 10
			// unless something changes state.
			if(submitter.state >= 0) submitter.state++;
			if(submitter.state == 10) submitter.submit();
			break;
		}

	}
}
