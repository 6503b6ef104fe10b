package de.teltadex.algo.arxivGen;

import de.teltadex.algo.io.Helper4GraphMLIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.StringTokenizer;

import y.view.Graph2D;

public class NamelessReaderAndScheduler {

	/**
	 * Main method, reads a publication list and writes the resulting event list
	 * @param args filename of publist, timeout in years, output filename
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {

		//test for arguments
		if (args.length < 3) {
			System.out.println("Arguments: (String)filename of publist "+
			"(int)timeOut in years (String)output filename)");
			return;
		}

		System.out.println("NamelessReaderAndScheduler called. Looking for stuff...");

		//output intermediate graphs while emptying the scheduler
		boolean outPutTempGraphs = true;

		//for generating a list where each time step creates exactly one new pub
		boolean paperPerTimeStep = true;

		//just for understanding:
		String impacting[] = new String[3];
		// Index into impacting; 2 selects "each author gets weight 1.0 per publication" and drives
		// the weight switch in fillScheduler.
		int impact = 2;
		impacting[0] = "each edge has weight 1.0"; 
		impacting[1] = "each publication distributes weight 1.0"; 
		impacting[2] = "each author gets weight 1.0 per publication";

		String inputFileName = args[0];

		//initializing the file (reading) 
		File inputFile = new File(inputFileName);
		FileReader inputFileReader = new FileReader(inputFile);
		BufferedReader bufferedInputFileReader = new BufferedReader(inputFileReader);
		
		//initializing the schedule & timeout value:
		eventTimeOutScheduler scheduler = new eventTimeOutScheduler();
		// Parsed before the output file is opened, so a non-numeric timeout aborts without
		// creating an empty output file.
		int timeOut = Integer.parseInt(args[1]); //in years
		String outputFileName = args[2];
		// With paperPerTimeStep on, "out" becomes "out_ppts.txt"; otherwise "out.txt".
		if (paperPerTimeStep) outputFileName += "_ppts";
		outputFileName += ".txt";

		
		//initializing the file (writing) 
		File outputFile = new File(outputFileName);
		FileWriter outputFileWriter = new FileWriter(outputFile);
		BufferedWriter bufferedOutputFileWriter = new BufferedWriter(outputFileWriter);
		

		// Must be set before fillScheduler, because enqueue computes each timeout event's stamp
		// from the timeout current at enqueue time.
		scheduler.setTimeOutYears(timeOut);
	
		//set paperPerTimeStep bit (one time step == one publication)
		scheduler.setPaperPerTimeStep(paperPerTimeStep);
		
		//reads the entire arxiv publication list to the scheduler
		fillScheduler(bufferedInputFileReader, scheduler, impacting, impact);
		
		//writes the event list to outputFile
		emptyScheduler(scheduler, bufferedOutputFileWriter, outPutTempGraphs);
		

				
		//prints further statistics about the scheduler
		statsuff(scheduler);

		//close files
		bufferedInputFileReader.close();
		bufferedOutputFileWriter.close();
		
		inputFileReader.close();
		outputFileWriter.close();

	}


	private static void statsuff(eventTimeOutScheduler scheduler) {

		// stats about stuff happened
		System.out.println(scheduler.stats());
		System.out.println("max n: "+scheduler.maxN()
				+", and max m: "+scheduler.maxEc()+ "(W: "+scheduler.maxEw()+")");
		System.out.println("stats at the end: n: "+scheduler.currentN()
				+", and m: "+scheduler.currentEc()+ "(W: "+scheduler.currentEw()+")");

		System.out.println("max compound: " + scheduler.getMaxCompound() +
				" yielding " + Math.round(Math.ceil(Math.sqrt(scheduler.getMaxCompound())))+" coauthors in one pub");
		// The counter is incremented after each timeStep line is written, so the last step written
		// is one less.
		System.out.println("Finished with timestep "+(scheduler.getCurrentTimeStep()-1));
		System.out.println("That was "+scheduler.getPaperCount()+"papers");

	}


	/**removes all events from scheduler and writes them to the output file,
	 * periodically outputs the current graph
	 * @param scheduler
	 * @param bufferedOutputFileWriter 
	 * @throws IOException 
	 */
	private static void emptyScheduler(eventTimeOutScheduler scheduler, BufferedWriter bufferedOutputFileWriter, boolean outPutTempGraphs) throws IOException {
		int counter = 0;
		int all = scheduler.size();
		int often = 4;
		LinkedList<String> msgs;
		String currentMsg;

		System.out.println("all sorted: "+scheduler.checkSorting());
		System.out.println("init scheduler usage");
		scheduler.init();
		System.out.println("emptying scheduler");


		while (scheduler.hasMoreEvents()) {
			msgs = scheduler.nextEvents();
			while (!msgs.isEmpty()) {
				currentMsg = msgs.poll();
				bufferedOutputFileWriter.append(currentMsg);
			}			

			//do periodic outputting
			counter++;


			// Writes about four intermediate graphs; with all=10 the period is 2, and max(1, …)
			// keeps the modulus nonzero when fewer than four events exist. counter counts calls to
			// nextEvents, and all counts both lists, so the period is measured in events.
			if ((counter % Math.max(1, all/often)) == 0 && outPutTempGraphs) {
				System.out.print("outputting graph at "+counter+"...");
				outputGraph(scheduler, 
						"/algoDaten/dynClustGraphs/arxiv/tempGraphs/tmpDynGraphAt"+counter+".graphml");
				System.out.println(" done");
			}
		}

		
		//output final stuff (default if outPutTempGraphs)
		if (outPutTempGraphs) {
			System.out.print("outputting final graph at "+counter+"...");
			outputGraph(scheduler, 
					"/algoDaten/dynClustGraphs/arxiv/tempGraphs/tmpDynGraphAt"+counter+".graphml");
			System.out.println(" done");
		}


	}


	private static void outputGraph(eventTimeOutScheduler scheduler, String filename) {
		Graph2D g = scheduler.getCurrentGraph();
		try {
			Helper4GraphMLIO.writeGraphML(g, filename);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * reads the publication list and enqueues one event per pair of coauthors
	 * @param bufferedInputFileReader
	 * @param scheduler
	 * @param impacting 
	 * @param impact 
	 * @throws IOException
	 */
	private static void fillScheduler(BufferedReader bufferedInputFileReader,
			eventTimeOutScheduler scheduler, String[] impacting, int impact) throws IOException {
		System.out.println("filling scheduler using impacting mode: "+impacting[impact]);
		String currentLine;
		StringTokenizer myTok;
		StringTokenizer myAuthorTok;
		String currentID;
		int a = 1;
		int b = 2;

		int i = 0;
		String[] currentAuthorTokens;
		int multiples = 0;
		HashSet<String> processedIds = new HashSet<String>();


		String currentTimeString; 
		Timestamp currentTimeStamp;
		String  currentCat;
		String currentAuthors;
		double currentWeight = 1.0;

		// ready() only reports buffered data, so this stops at end of file; a line starting with
		// ">" ends reading earlier.
		while (bufferedInputFileReader.ready()) {
			currentLine = bufferedInputFileReader.readLine();

			// "::" is turned into a single character so StringTokenizer, which splits on single
			// characters, can split on the two-character separator. Expected fields: id, time,
			// category, comma-separated author ids.
			currentLine = currentLine.replace("::", "§");
			myTok = new StringTokenizer(currentLine,"§");

			//format:
			if (currentLine.startsWith(">")) {
				System.out.println("end signal reached: "+currentLine);
				break;
			} else if (myTok.countTokens() != 4) {
				System.out.println(currentLine.replace("§", "::")+" has wrong number of tokens");
				continue;
			}
			//now we believe the token count is 4
			currentID = myTok.nextToken().trim();
			// The id is recorded as processed before the time, category and authors are checked,
			// so a later duplicate of a rejected line is also skipped and counted as a multiple.
			if (currentID.equals("None")) continue;
			if (processedIds.contains(currentID)) {
				multiples++;
				continue;
			} else {
				processedIds.add(currentID);
			}
			currentTimeString = myTok.nextToken().trim();
			if (currentTimeString.equals("None")) continue;
			// An ISO form like "2001-02-03T04:05:06Z" becomes "2001-02-03 04:05:06 ", the shape
			// Timestamp.valueOf expects.
			currentTimeString = currentTimeString.replace("T", " ").replace("Z", " ");

			try {
				currentTimeStamp = Timestamp.valueOf(currentTimeString);
			} catch (Exception e) {
				System.out.println("We have an invalid timestamp, skipping entry "+currentTimeString);
				continue;
			}
			currentCat = myTok.nextToken(); 
			if (currentCat.equals("None")) continue;

			currentAuthors = myTok.nextToken();
			if (currentAuthors.equals("None")) continue;

			myAuthorTok = new StringTokenizer(currentAuthors,",");
			currentAuthorTokens = new String[myAuthorTok.countTokens()];

			//adjust weight given the impacting mode

			switch (impact) {
			// The weights below use the author count before the author tokens are read; only the
			// array length is needed.
			case 0: //each edge has weight 1.0
				currentWeight = 1.0;
				break;
			// With 4 authors there are 6 pairs, each weighted 2/(4*3) = 1/6, summing to 1 per
			// publication.
			case 1: //each publication distributes weight 1.0 among its author pairs
				//N(N-1)/2 comparison pairs, uniform weight per publication:
				currentWeight = 2.0/(currentAuthorTokens.length*(currentAuthorTokens.length-1));
				break;
			// With 4 authors each author is in 3 pairs, each weighted 1/3, so every author gains
			// 1. A single author gives 1/0 = infinity, but then no pairs are formed below.
			case 2: //each author gets weight 1.0 per publication
				currentWeight = 1.0/(currentAuthorTokens.length-1);
				break;
			default:
				break;
			}
			
			
			i = 0;
			while (myAuthorTok.hasMoreTokens()) {
				currentAuthorTokens[i++] = myAuthorTok.nextToken().trim();
			}

			for (i = 0; i < currentAuthorTokens.length-1; i++) {
				for (int l = i+1; l < currentAuthorTokens.length; l++) {
					// Author tokens must be integers; a non-numeric token throws
					// NumberFormatException and ends the run.
					a = Integer.parseInt(currentAuthorTokens[i]);
					b = Integer.parseInt(currentAuthorTokens[l]);

					// A repeated author in one publication gives no event, so that publication's
					// weights no longer sum as described above.
					if (a == b) {
						System.out.println("Self-loop on author "+a+" detected, in pub "+currentID+" at "+currentTimeStamp);
					} else {
						eventTimeOutScheduler.ScheduleEvent anEvent = new eventTimeOutScheduler.ScheduleEvent(a,b,currentTimeStamp,currentID,currentWeight);
						//schedule edge (a,b) at timestamp, sorting is done afterwards in sortEvents
						scheduler.enqueue(anEvent);
					}
				}
			}


		}

		System.out.println("used "+processedIds.size()+" papers, and ignored "+ "additional "
				+multiples+" multiples thereof");

		//all sources read, now sort
		System.out.println("sorting");
		scheduler.sortEvents();
		System.out.println("finished sorting");

	}
}
